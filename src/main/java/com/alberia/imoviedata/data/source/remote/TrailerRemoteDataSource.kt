/*
 * Hands out trailer lookups for a movie id as RxJava Observables from a Retrofit-built TrailerApi,
 * through one lazily created instance.
 */
package com.alberia.imoviedata.data.source.remote

import io.reactivex.Observable
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.trailer.TrailerApi
import com.alberia.imoviedata.data.model.api.trailer.TrailerResponse
import com.alberia.imoviedata.repository.TrailerRepository

/**
 * Concrete implementation for Trailer Remote Data Source.
 * */
class TrailerRemoteDataSource private constructor() : TrailerRepository {

    /**
     * Each access asks BaseActivity.getOrCreateRetrofit() to build a new TrailerApi.
     */
    private val trailerApi: TrailerApi
        get() = BaseActivity.getOrCreateRetrofit().create(TrailerApi::class.java)

    // singleton instance
    companion object {
        // Null until the first getInstance call; nothing here resets it.
        private var instance: TrailerRemoteDataSource? = null

        fun getInstance(): TrailerRemoteDataSource {
            if (instance == null) {
                instance = TrailerRemoteDataSource()
            }
            // Later calls skip creation and return the stored instance.
            return instance ?: TrailerRemoteDataSource()
        }
    }

    // get trailer method
    fun getTrailerByMovieId(id: String): Observable<TrailerResponse> {
        // The id is passed unchanged to a freshly built TrailerApi, and its Observable goes
        // straight back to the caller.
        return trailerApi.getTrailerByMovieId(id)
    }
}
