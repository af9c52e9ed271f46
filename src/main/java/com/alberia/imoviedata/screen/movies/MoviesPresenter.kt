package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.base.BasePresenter
import com.alberia.imoviedata.data.model.Movie

/**
 * Gets its view through BasePresenter.attachView, and every load or favourite call reports back to
 * that view.
 */
interface MoviesPresenter : BasePresenter<MoviesView> {
    fun loadMoviesByCast(peopleId: String)

    fun loadMoviesByCrew(crewId: String)

    fun searchMovies(query: String)

    fun loadMoviesByGenre(genreId: String)

    fun loadMoviesByProduction(companyId: String)

    fun loadFavouriteMovies()

    fun addFavourite(movie: Movie)

    fun removeFavourite(movie: Movie)
}
