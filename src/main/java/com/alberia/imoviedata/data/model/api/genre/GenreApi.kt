/*
 * Retrofit endpoint that fetches the movie genre list as an Observable.
 */
package com.alberia.imoviedata.data.model.api.genre

import io.reactivex.Observable
import retrofit2.http.GET

interface GenreApi {
    @GET("https://api.themoviedb.org/3/genre/movie/list?")
    fun getGenre(): Observable<ListGenreResult>
}
