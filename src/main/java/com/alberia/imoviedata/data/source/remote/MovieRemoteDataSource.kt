package com.alberia.imoviedata.data.source.remote

import io.reactivex.Observable
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.movie.MovieApi
import com.alberia.imoviedata.data.model.api.movie.MovieResponse
import com.alberia.imoviedata.repository.MovieRepository

/**
 * Concrete implementation for Movie Remote Data Source.
 * */
class MovieRemoteDataSource private constructor() : MovieRepository {

    /**
     * Each access asks BaseActivity.getOrCreateRetrofit() to build a new MovieApi, so every method
     * below uses a fresh one.
     */
    private val movieApi: MovieApi
        get() = BaseActivity.getOrCreateRetrofit().create(MovieApi::class.java)

    // singleton instance
    companion object {
        private var instance: MovieRemoteDataSource? = null

        fun getInstance(): MovieRemoteDataSource {
            if (instance == null) {
                instance = MovieRemoteDataSource()
            }
            // After the assignment above, instance is non-null on one thread, so the fallback only
            // satisfies the nullable type.
            return instance ?: MovieRemoteDataSource()
        }
    }

    // get Movies by category method
    fun getMoviesByCategory(categories: String, page: Int): Observable<MovieResponse> {
        // categories and page are passed on unchecked; any range rule is left to MovieApi.
        return movieApi.getMoviesByCategory(categories, page)
    }

    // get Movies by genre id method
    fun getMoviesByGenre(genreId: String): Observable<MovieResponse> {
        return movieApi.getMoviesByGenre(genreId)
    }

    // get Movies by people id method
    fun getMoviesByPeople(peopleId: String): Observable<MovieResponse> {
        return movieApi.getMoviesByPeople(peopleId)
    }

    // get Movies by production method
    fun getMoviesByProduction(companyId: String): Observable<MovieResponse> {
        // companyId is passed to getMoviesByProduction as it stands.
        return movieApi.getMoviesByProduction(companyId)
    }

    // search Movies by query method
    fun searchMovies(query: String): Observable<MovieResponse> {
        // The query is passed on as given, with no trimming or empty check.
        return movieApi.getMoviesBySearchQuery(query)
    }

    // get Movies by crew method
    fun getMoviesByCrew(crewId: String): Observable<MovieResponse> {
        return movieApi.getMoviesByCrew(crewId)
    }

    // get Trending Movies method
    fun getTrendingMovies(): Observable<MovieResponse> {
        return movieApi.getTrendingMovies()
    }


}
