/*
 * Gives the app one shared entry point for favourite movies stored on the device, handing each
 * request to a background task run on AsyncTask's thread pool. The SQLite helper is read once when
 * the singleton is built, so MoviesDatabaseHelper.getOrCreate must have run before the first
 * getInstance call for adding favourites to work. Results come back only through the callbacks.
 */
package com.alberia.imoviedata.data.source.local

import android.os.AsyncTask
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.repository.MovieDetailRepository
import com.alberia.imoviedata.repository.MovieListCallback
import com.alberia.imoviedata.ui.task.AddFavoriteTask
import com.alberia.imoviedata.ui.task.CheckFavoriteTask
import com.alberia.imoviedata.ui.task.MarkFavoritesTask
import com.alberia.imoviedata.ui.task.RemoveFavoriteTask

/**
 * Concrete implementation for Movie Local Data Source.
 * */
class MovieLocalDataSource private constructor() : MovieDetailRepository {
    /**
     * Stays null if no helper existed when init ran, and nothing sets it again.
     */
    private var database: MoviesDatabaseHelper? = null

    fun addFavourite(movie: Movie, callback: AddFavoriteTask.Callback) {
        // With no helper, no task starts and the callback is never invoked.
        if (database != null) {
            AddFavoriteTask(callback, database!!)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, movie)
        }
    }

    fun removeFavourite(movie: Movie, callback: RemoveFavoriteTask.Callback) {
        RemoveFavoriteTask(callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, movie)
    }

    fun loadFavourites(callback: MovieListCallback) {
        MarkFavoritesTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun checkFavourite(movie: Movie, callback: CheckFavoriteTask.Callback) {
        CheckFavoriteTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, movie)
    }

    init {
        this.database = MoviesDatabaseHelper.getInstance()
    }

    companion object {
        private var instance: MovieLocalDataSource? = null

        fun getInstance(): MovieLocalDataSource {
            if (instance == null)
                instance = MovieLocalDataSource()
            return instance as MovieLocalDataSource
        }
    }
}
