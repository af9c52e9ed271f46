/*
 * Loads the stored favourites on a background thread and marks each one the database confirms as a
 * favourite. It then passes the list to a MovieListCallback on the main thread, or calls onError
 * when the list is empty or the helper is missing.
 */
package com.alberia.imoviedata.ui.task

import android.os.AsyncTask
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.repository.MovieListCallback
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper

class MarkFavoritesTask (private val callback: MovieListCallback?) : AsyncTask<Void, Void, List<Movie>>() {
    override fun doInBackground(vararg params: Void): List<Movie> {
        MoviesDatabaseHelper.getInstance()?.apply {
            // Null entries from the store are dropped before marking.
            val favourites = getFavourites().filterNotNull()
            for (i in 0 until favourites.size) {
                try {
                    // A null id is checked as an empty string; an exception for one movie is
                    // printed, and the remaining movies are still marked.
                    if (isFavourite(favourites[i].id ?: "")) {
                        favourites[i].favorite = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return favourites
        }
        return emptyList()
    }

    override fun onPostExecute(movies: List<Movie>?) {
        callback ?: run { return }
        // An empty list counts as an error, so having no favourites yields onError rather than
        // onLoaded with nothing.
        if (movies != null && movies.isNotEmpty()) {
            callback.onLoaded(movies)
        } else {
            callback.onError()
        }
    }
}
