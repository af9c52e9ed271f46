/*
 * Retrofit endpoint that fetches a movie's credits as an RxJava Observable of CreditResponse.
 */
package com.alberia.imoviedata.data.model.api.credit

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface CreditApi {
    @GET("https://api.themoviedb.org/3/movie/{movie_id}/credits?")
    fun getCreditByMovie(
            @Path(value = "movie_id", encoded = true) movieId: String
    ): Observable<CreditResponse>
}
