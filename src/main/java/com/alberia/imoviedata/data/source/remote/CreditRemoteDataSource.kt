/*
 * Hands out credit lookups for a movie as RxJava Observables from a Retrofit-built CreditApi,
 * through one lazily created instance.
 */
package com.alberia.imoviedata.data.source.remote

import io.reactivex.Observable
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.credit.CreditApi
import com.alberia.imoviedata.data.model.api.credit.CreditResponse
import com.alberia.imoviedata.repository.CreditRepository

/**
 * Concrete implementation for Credit Remote Data Source.
 * */
class CreditRemoteDataSource private constructor() : CreditRepository {

    /**
     * Each access asks BaseActivity.getOrCreateRetrofit() to build a new CreditApi.
     */
    private val creditApi: CreditApi
        get() = BaseActivity.getOrCreateRetrofit().create(CreditApi::class.java)

// singleton instance
    companion object {
        private var instance: CreditRemoteDataSource? = null

        fun getInstance(): CreditRemoteDataSource {
            if (instance == null) {
                instance = CreditRemoteDataSource()
            }
            // The first call stores a new instance; every later call returns that same one.
            return instance ?: CreditRemoteDataSource()
        }
    }

    // get credits method
    fun getCreditsByMovie(movieId: String): Observable<CreditResponse> {
        // Each call builds a new CreditApi through the getter and returns its Observable unchanged
        // for the caller to subscribe to.
        return creditApi.getCreditByMovie(movieId)
    }
}
