/*
 * Receives either a loaded list of movies or a bare error signal.
 */
package com.alberia.imoviedata.repository

import com.alberia.imoviedata.data.model.Movie

interface MovieListCallback {

    fun onLoaded(movieList: List<Movie>)

    fun onError()
}
