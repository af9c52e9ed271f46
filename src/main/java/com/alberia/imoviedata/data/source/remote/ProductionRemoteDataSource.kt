package com.alberia.imoviedata.data.source.remote

import io.reactivex.Observable
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.production.ProductionApi
import com.alberia.imoviedata.data.model.api.production.ProductionResponse
import com.alberia.imoviedata.repository.ProductionRepository

/**
 * Concrete implementation for Production Remote Data Source.
 * */
class ProductionRemoteDataSource private constructor() : ProductionRepository {
    /**
     * Each access asks BaseActivity.getOrCreateRetrofit() to build a new ProductionApi.
     */
    private val productionApi: ProductionApi
        get() = BaseActivity.getOrCreateRetrofit().create(ProductionApi::class.java)

    // singleton instance
    companion object {
        private var instance: ProductionRemoteDataSource? = null

        fun getInstance(): ProductionRemoteDataSource {
            if (instance == null) {
                instance = ProductionRemoteDataSource()
            }
            // After the assignment above, instance is non-null on one thread, so the fallback only
            // satisfies the nullable type.
            return instance ?: ProductionRemoteDataSource()
        }
    }

    // get production by movie method
    fun getProductionByMovie(movieId: String): Observable<ProductionResponse> {
        return productionApi.getProductionByMovie(movieId)
    }
}
