package com.alberia.imoviedata.data.source.remote

import io.reactivex.Observable
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.genre.GenreApi
import com.alberia.imoviedata.data.model.api.genre.ListGenreResult
import com.alberia.imoviedata.repository.GenreRepository

/**
 * Concrete implementation for Genre Remote Data Source.
 * */
class GenreRemoteDataSource private constructor() : GenreRepository {

    /**
     * Each access asks BaseActivity.getOrCreateRetrofit() to build a new GenreApi.
     */
    private val genreApi: GenreApi
        get() = BaseActivity.getOrCreateRetrofit().create(GenreApi::class.java)

    // singleton instance
    companion object {
        private var instance: GenreRemoteDataSource? = null

        fun getInstance(): GenreRemoteDataSource {
            if (instance == null) {
                instance = GenreRemoteDataSource()
            }
            // After the assignment above, instance is non-null on one thread, so the fallback only
            // satisfies the nullable type.
            return instance ?: GenreRemoteDataSource()
        }
    }

    // get genre with id and name method
    fun getGenres(): Observable<ListGenreResult> {
        return genreApi.getGenre()
    }
}
