/*
 * Passes movie credit requests straight to a remote data source and returns its Observable
 * untouched. The Factory companion keeps one shared repository per process.
 */
package com.alberia.imoviedata.repository.impl

import io.reactivex.Observable

import com.alberia.imoviedata.data.model.api.credit.CreditResponse
import com.alberia.imoviedata.data.source.remote.CreditRemoteDataSource
import com.alberia.imoviedata.repository.CreditRepository

class CreditRepositoryImpl private constructor(private val creditRemoteDataSource: CreditRemoteDataSource) :
        CreditRepository {

    fun getCredits(movieId: String): Observable<CreditResponse> {
        return creditRemoteDataSource.getCreditsByMovie(movieId)
    }

    companion object Factory {
        private var instance: CreditRepositoryImpl? = null

        /**
         * The first call stores the repository; later calls return that same one and ignore the
         * data source they are given.
         */
        fun create(creditRemoteDataSource: CreditRemoteDataSource): CreditRepositoryImpl {
            if (instance == null) {
                instance = CreditRepositoryImpl(creditRemoteDataSource)
            }
            return instance ?: CreditRepositoryImpl(creditRemoteDataSource)
        }
    }
}
