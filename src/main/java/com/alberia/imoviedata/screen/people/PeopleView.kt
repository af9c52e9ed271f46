/*
 * Callbacks the people presenter uses to show a person's details, images and movies, with one
 * error method for each.
 */
package com.alberia.imoviedata.screen.people

import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.api.people.PeopleImages
import com.alberia.imoviedata.data.model.api.people.PeopleResult

interface PeopleView {
    fun showPeopleImages(images: PeopleImages)

    fun showImagesError()

    fun showPeopleDetail(people: PeopleResult)

    fun showDetailError()

    fun showMovies(movies: List<Movie>)

    fun showMoviesError()
}
