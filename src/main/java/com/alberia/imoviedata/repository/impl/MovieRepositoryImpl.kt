/*
 * Serves as both MovieRepository and MovieDetailRepository, splitting work between two sources.
 * List queries go to the remote source and come back as Observables: trending, by category, genre,
 * crew, person, production company and search. Favourites are added, removed, checked and loaded
 * through the local source, which reports results through callbacks instead. Instances come only
 * from Factory.create, which keeps the first one built.
 */
package com.alberia.imoviedata.repository.impl

import io.reactivex.Observable

import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.movie.MovieResponse
import com.alberia.imoviedata.data.source.local.MovieLocalDataSource
import com.alberia.imoviedata.data.source.remote.MovieRemoteDataSource
import com.alberia.imoviedata.repository.MovieDetailRepository
import com.alberia.imoviedata.repository.MovieListCallback
import com.alberia.imoviedata.repository.MovieRepository
import com.alberia.imoviedata.ui.task.AddFavoriteTask
import com.alberia.imoviedata.ui.task.CheckFavoriteTask
import com.alberia.imoviedata.ui.task.RemoveFavoriteTask

class MovieRepositoryImpl private constructor(
        private val movieRemoteDataSource: MovieRemoteDataSource,
        private val movieLocalDataSource: MovieLocalDataSource) : MovieRepository, MovieDetailRepository {

    fun getTrendingMovies(): Observable<MovieResponse> {
        return movieRemoteDataSource.getTrendingMovies()
    }

    /**
     * The categories string and page are forwarded unchanged; this method does no range or format
     * checking of its own.
     */
    fun getMoviesByCategory(categories: String, page: Int): Observable<MovieResponse> {
        return movieRemoteDataSource.getMoviesByCategory(categories, page)
    }

    fun getMoviesByGenre(genreId: String): Observable<MovieResponse> {
        return movieRemoteDataSource.getMoviesByGenre(genreId)
    }

    fun getMoviesByCrew(crewId: String): Observable<MovieResponse> {
        return movieRemoteDataSource.getMoviesByCrew(crewId)
    }

    /**
     * Exposed as getPeopleMovies but delegates to the remote source's getMoviesByPeople with the
     * same id.
     */
    fun getPeopleMovies(peopleId: String): Observable<MovieResponse> {
        return movieRemoteDataSource.getMoviesByPeople(peopleId)
    }

    fun getMoviesByProduction(companyId: String): Observable<MovieResponse> {
        return movieRemoteDataSource.getMoviesByProduction(companyId)
    }

    fun searchMovies(query: String): Observable<MovieResponse> {
        return movieRemoteDataSource.searchMovies(query)
    }

    /**
     * The favourite operations return nothing; their outcome reaches the caller only through the
     * callback handed to the local source.
     */
    fun addFavourite(movie: Movie, callback: AddFavoriteTask.Callback) {
        movieLocalDataSource.addFavourite(movie, callback)
    }

    fun removeFavourite(movie: Movie, callback: RemoveFavoriteTask.Callback) {
        movieLocalDataSource.removeFavourite(movie, callback)
    }

    fun loadFavourites(callback: MovieListCallback) {
        movieLocalDataSource.loadFavourites(callback)
    }

    fun checkFavourite(movie: Movie, callback: CheckFavoriteTask.Callback) {
        movieLocalDataSource.checkFavourite(movie, callback)
    }

    companion object Factory {
        private var instance: MovieRepositoryImpl? = null

        /**
         * The pair of sources given on the first call is kept for the life of the process. Later
         * calls return that instance, whatever sources they pass.
         */
        fun create(movieRemoteDataSource: MovieRemoteDataSource,
                   movieLocalDataSource: MovieLocalDataSource): MovieRepositoryImpl {
            if (instance == null) {
                instance = MovieRepositoryImpl(movieRemoteDataSource, movieLocalDataSource)
            }
            return instance ?: MovieRepositoryImpl(movieRemoteDataSource, movieLocalDataSource)
        }
    }
}
