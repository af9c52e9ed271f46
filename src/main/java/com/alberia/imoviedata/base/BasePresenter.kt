package com.alberia.imoviedata.base

/**
 * A presenter that reports to the view of type V it was given.
 */
interface BasePresenter<V>  {
    fun attachView(view : V)
}
