package com.alberia.imoviedata.screen.people

import com.alberia.imoviedata.base.BasePresenter

/**
 * attachView must bind the view before any load method is called.
 */
interface PeoplePresenter : BasePresenter<PeopleView> {
    fun getPeopleImages(peopleId: String)

    fun getPeopleDetail(peopleId: String)

    fun loadCastMovies(peopleId: String)

    fun loadCrewMovies(crewId: String)
}
