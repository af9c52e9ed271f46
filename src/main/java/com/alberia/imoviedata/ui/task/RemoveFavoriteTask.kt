package com.alberia.imoviedata.ui.task

import android.os.AsyncTask
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.source.local.MoviesDatabaseHelper

class RemoveFavoriteTask internal constructor(private val callback: RemoveFavoriteTask.Callback) : AsyncTask<Movie, Void, Boolean>() {

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Only the first movie is removed, so execute needs at least one. A missing database helper or
     * an exception from the delete yields false.
     */
    override fun doInBackground(vararg movies: Movie): Boolean? {
        try {
            val databaseHelper = MoviesDatabaseHelper.getInstance() ?: run { return false }
            databaseHelper.deleteFavourite(movies[0])
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    override fun onPostExecute(result: Boolean?) {
        if (result!!) {
            callback.onSuccess()
        } else {
            callback.onFailure()
        }
    }
}
