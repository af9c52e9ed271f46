package com.alberia.imoviedata.data.source.remote

import c.a.l
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.trailer.TrailerApi
import com.alberia.imoviedata.data.model.api.trailer.TrailerResponse
import com.alberia.imoviedata.repository.TrailerRepository

/**
 * Concrete implementation for Trailer Remote Data Source.
 * */
class TrailerRemoteDataSource private constructor() : TrailerRepository {

    /**
     * Each access asks BaseActivity.retrofitInstance to build a new TrailerApi.
     */
    private val trailerApi: TrailerApi
        get() = BaseActivity.retrofitInstance.create(TrailerApi::class.java)

    // singleton instance
    companion object {
        private var instance: TrailerRemoteDataSource? = null

        fun getInstance(): TrailerRemoteDataSource {
            if (instance == null) {
                instance = TrailerRemoteDataSource()
            }
            // After the assignment above, instance is non-null on one thread, so the fallback only
            // satisfies the nullable type.
            return instance ?: TrailerRemoteDataSource()
        }
    }

    // get trailer method
    override fun getTrailerByMovieId2(id: String): l<TrailerResponse> {
        return trailerApi.getTrailerByMovieId(id)
    }
}
