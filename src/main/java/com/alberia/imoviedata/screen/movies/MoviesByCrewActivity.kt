/*
 * Works like the cast screen, but asks the presenter for that person's crew movies.
 */
package com.alberia.imoviedata.screen.movies

class MoviesByCrewActivity : MoviesActivity() {

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        val crewId = intent.getStringExtra("BUNDLE_PEOPLE_ID")
        mPresenter?.loadMoviesByCrew(crewId)
    }
}
