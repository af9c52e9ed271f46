/*
 * Retrofit declaration that fetches a movie's videos, with the id inserted into the path.
 */
package com.alberia.imoviedata.data.model.api.trailer

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface TrailerApi {
    @GET("movie/{id}/videos")
    fun getTrailerByMovieId(@Path("id") id: String): Observable<TrailerResponse>
}
