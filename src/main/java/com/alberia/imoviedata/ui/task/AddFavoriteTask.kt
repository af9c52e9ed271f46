/*
 * Saves one movie as a favourite through the given database helper on a background thread, then
 * reports the outcome to the callback on the main thread.
 */
package com.alberia.imoviedata.ui.task

import android.os.AsyncTask
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper

class AddFavoriteTask internal constructor(private val callback: AddFavoriteTask.Callback, private val database: MoviesDatabaseHelper) : AsyncTask<Movie, Void, Boolean>() {

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Only the first argument is stored, so execute needs at least one movie; any exception from
     * the insert is printed and reported as failure.
     */
    override fun doInBackground(vararg movies: Movie): Boolean {
        try {
            database.addFavourite(movies[0])
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    override fun onPostExecute(result: Boolean?) {
        // doInBackground never returns null, so this assertion holds.
        if (result!!) {
            callback.onSuccess()
        } else {
            callback.onFailure()
        }
    }
}
