/*
 * Checks on a background thread whether a movie is stored as a favourite. On the main thread, it
 * then hands the movie back flagged as a favourite or reports it as not found.
 */
package com.alberia.imoviedata.ui.task

import android.os.AsyncTask
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper

class CheckFavoriteTask (private val callback: CheckFavoriteTask.Callback?) : AsyncTask<Movie, Void, Movie>() {

    interface Callback {
        fun onFound(movie: Movie)
        fun onNotFound()
    }

    /**
     * Null means not found: a missing helper, a null id, a movie that is not a favourite, or an
     * exception all end as null.
     */
    override fun doInBackground(vararg movies: Movie): Movie? {
        try {
            val database = MoviesDatabaseHelper.getInstance()
            if (database != null && movies[0].id != null && database.isFavourite(movies[0].id!!)) {
                return movies[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun onPostExecute(movie: Movie?) {
        // With no callback, the result is dropped.
        callback ?: run { return }
        if (movie == null) {
            callback.onNotFound()
        } else {
            // Flags the caller's own Movie instance, since doInBackground returns that same
            // object.
            movie.favorite = true
            callback.onFound(movie)
        }
    }
}
