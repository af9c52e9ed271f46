package com.alberia.imoviedata.screen.detail

import com.alberia.imoviedata.base.BasePresenter
import com.alberia.imoviedata.data.model.Movie

/**
 * Receives its view through attachView; each section loads on its own.
 */
interface DetailPresenter : BasePresenter<DetailView> {

    fun checkFavorite(movie: Movie)

    /**
     * Sections already loaded are skipped.
     */
    fun loadAllDetails(movieId: String)

    fun loadTrailers(movieId: String)

    fun loadCredits(movieId: String)

    fun loadProductions(movieId: String)

    fun addToFavorites(movie: Movie)

    fun removeFromFavorites(movie: Movie)
}
