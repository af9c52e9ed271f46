/*
 * Shows the stored favourite movies in the inherited list screen with a fixed title. createIntent
 * builds the launch intent, which needs no extras.
 */
package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.R

class MoviesByFavourite : MoviesActivity() {

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        mPresenter?.loadFavouriteMovies()
        title = getString(R.string.title_favourite_movies)
    }

    companion object {

        fun createIntent(context: android.content.Context): android.content.Intent {
            return android.content.Intent(context, MoviesByFavourite::class.java).apply {
                // NEW_TASK lets a context that is not an activity, such as the application
                // context, start this screen.
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }
}
