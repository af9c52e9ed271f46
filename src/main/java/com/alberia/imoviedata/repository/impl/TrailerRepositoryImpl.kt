/*
 * Gets the trailers of a movie by its id from a remote data source and returns the Observable
 * unchanged. One shared repository is exposed through the Factory companion.
 */
package com.alberia.imoviedata.repository.impl

import io.reactivex.Observable

import com.alberia.imoviedata.data.model.api.trailer.TrailerResponse
import com.alberia.imoviedata.data.source.remote.TrailerRemoteDataSource
import com.alberia.imoviedata.repository.TrailerRepository

class TrailerRepositoryImpl private constructor(private val trailerRemoteDataSource: TrailerRemoteDataSource) :
        TrailerRepository {

    fun getTrailers(id: String): Observable<TrailerResponse> {
        return trailerRemoteDataSource.getTrailerByMovieId(id)
    }

    companion object Factory {
        private var instance: TrailerRepositoryImpl? = null

        /**
         * Only the first call's data source is used; later callers get that first instance.
         */
        fun create(trailerRemoteDataSource: TrailerRemoteDataSource): TrailerRepositoryImpl {
            if (instance == null) {
                instance = TrailerRepositoryImpl(trailerRemoteDataSource)
            }
            return instance ?: TrailerRepositoryImpl(trailerRemoteDataSource)
        }
    }
}
