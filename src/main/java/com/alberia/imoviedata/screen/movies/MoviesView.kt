/*
 * Callbacks the presenter invokes, with one success and one failure method for list loading,
 * favourite adding and favourite removal.
 */
package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.data.model.Movie

interface MoviesView {
    fun onGetMoviesSuccess(movies: List<Movie>, isFromFavourite : Boolean = false)

    fun onMoviesError()

    fun onFavouriteAdded(movie: Movie)

    fun onFavouriteAddFailed()

    fun onFavouriteRemoved(movie: Movie)

    fun onFavouriteRemoveFailed()
}
