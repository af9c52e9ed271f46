package com.alberia.imoviedata.data.model.api.production

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface ProductionApi {
    /**
     * The movie's details, of which only the production companies are read.
     */
    @GET("movie/{movie_id}")
    fun getProductionByMovie(@Path("movie_id") movieId: String): Observable<ProductionResponse>
}
