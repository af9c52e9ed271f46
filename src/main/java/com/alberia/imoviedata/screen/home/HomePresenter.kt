/*
 * Operations the home screen calls: a network check, four row loads, and start.
 */
package com.alberia.imoviedata.screen.home

import com.alberia.imoviedata.base.BasePresenter

interface HomePresenter : BasePresenter<HomeView> {
    fun isNetworkAvailable(): Boolean
    fun loadPopular()
    fun loadNowPlaying()
    fun loadUpcoming()
    fun loadTopRated()
    fun start()
}
