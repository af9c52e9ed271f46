/*
 * Loads one person's cast movies into the inherited list screen, using the id passed in the
 * intent.
 */
package com.alberia.imoviedata.screen.movies

class MoviesByCastActivity : MoviesActivity() {

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        val peopleId = intent.getStringExtra("BUNDLE_PEOPLE_ID")
        mPresenter?.loadMoviesByCast(peopleId)
    }
}
