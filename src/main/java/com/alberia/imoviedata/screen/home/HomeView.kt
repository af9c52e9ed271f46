/*
 * Callbacks through which the presenter updates the home screen: show methods deliver data for
 * each section, hide methods end a row's pending load, plus a genre error and a no-data notice.
 */
package com.alberia.imoviedata.screen.home

import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.genre.GenreResult

interface HomeView {
    fun showTrending(movies: MutableList<Movie>)
    fun showGenres(genres: MutableList<GenreResult>)
    fun showPopular(movies: MutableList<Movie>)
    fun showNowPlaying(movies: MutableList<Movie>)
    fun showUpcoming(movies: MutableList<Movie>)
    fun showTopRated(movies: MutableList<Movie>)
    fun hidePopularLoading()
    fun hideNowPlayingLoading()
    fun hideTopRatedLoading()
    fun hideUpcomingLoading()
    fun showGenresError()
    fun onNoData()
}
