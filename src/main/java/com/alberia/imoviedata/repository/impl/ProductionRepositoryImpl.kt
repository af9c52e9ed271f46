/*
 * Looks up the production companies of a movie by id through a remote data source and hands back
 * its Observable as is. The Factory companion keeps one repository per process.
 */
package com.alberia.imoviedata.repository.impl

import io.reactivex.Observable

import com.alberia.imoviedata.data.model.api.production.ProductionResponse
import com.alberia.imoviedata.data.source.remote.ProductionRemoteDataSource
import com.alberia.imoviedata.repository.ProductionRepository

class ProductionRepositoryImpl private constructor(private val productionRemoteDataSource: ProductionRemoteDataSource) :
        ProductionRepository {

    fun getProductionCompanies(movieId: String): Observable<ProductionResponse> {
        return productionRemoteDataSource.getProductionByMovie(movieId)
    }

    companion object Factory {
        private var instance: ProductionRepositoryImpl? = null

        /**
         * Once the first call builds and stores the repository, later calls return it and ignore
         * their argument.
         */
        fun create(productionRemoteDataSource: ProductionRemoteDataSource): ProductionRepositoryImpl {
            if (instance == null) {
                instance = ProductionRepositoryImpl(productionRemoteDataSource)
            }
            return instance ?: ProductionRepositoryImpl(productionRemoteDataSource)
        }
    }
}
