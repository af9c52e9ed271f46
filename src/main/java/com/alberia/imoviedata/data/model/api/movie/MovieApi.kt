/*
 * Retrofit interface for movie lists, each returned as an Observable of MovieResponse. Methods
 * with a full URL in @GET ignore the Retrofit base URL, while the relative ones resolve against
 * it.
 */
package com.alberia.imoviedata.data.model.api.movie

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MovieApi {
    /**
     * Because movieCategory is encoded, slashes pass through: "movie/popular" with page 2 gives a
     * request to movie/popular with the fixed query values plus page=2.
     */
    @GET("https://api.themoviedb.org/3/{movie_category}?api_key=YOUR_API_KEY&language=en-US")
    fun getMoviesByCategory(@Path(value = "movie_category", encoded = true) movieCategory: String?,
                            @Query("page") page: Int): Observable<MovieResponse>

    @GET("search/movie")
    fun getMoviesBySearchQuery(
            @Query("query") query: String
    ): Observable<MovieResponse>

    @GET("trending/movie/day")
    fun getTrendingMovies(): Observable<MovieResponse>

    @GET("genre/{genreId}/movies")
    fun getMoviesByGenre(
            @Path(value = "genreId", encoded = true) genreId: String
    ): Observable<MovieResponse>

    /**
     * The cast value is sent as the with_cast query parameter and is URL-encoded as usual.
     */
    @GET("https://api.themoviedb.org/3/discover/movie")
    fun getMoviesByPeople(
            @Query("with_cast") cast: String
    ): Observable<MovieResponse>

    @GET("discover/movie")
    fun getMoviesByCrew(
            @Query("id") id: String
    ): Observable<MovieResponse>

    /**
     * company_id fills the company path segment, unescaped.
     */
    @GET("https://api.themoviedb.org/3/company/{company_id}/movies?")
    fun getMoviesByProduction(
            @Path(value = "company_id", encoded = true) companyId: String
    ): Observable<MovieResponse>
}
