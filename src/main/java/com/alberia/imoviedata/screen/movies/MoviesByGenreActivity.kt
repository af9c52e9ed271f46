/*
 * Movie list screen for one genre. createIntent stores the genre's id and name as extras; onCreate
 * then asks the presenter for that genre's movies and uses the name as the screen title. A missing
 * id is sent as an empty string.
 */
package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.data.model.api.genre.GenreResult

class MoviesByGenreActivity : MoviesActivity() {

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        mPresenter?.loadMoviesByGenre(intent.getStringExtra("BUNDLE_GENRE_ID") ?: "")
        title = intent.getStringExtra("BUNDLE_GENRE_NAME")
    }

    companion object {

        fun createIntent(context: android.content.Context, genre: GenreResult): android.content.Intent {
            return android.content.Intent(context, MoviesByGenreActivity::class.java).apply {
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("BUNDLE_GENRE_ID", genre.id)
                putExtra("BUNDLE_GENRE_NAME", genre.name)
            }
        }
    }
}
