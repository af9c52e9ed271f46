package com.alberia.imoviedata.base

/**
 * Single-method listener that hands one result of type T back to the caller.
 */
interface ResultCallback<T>  {
    fun onResult(result : T)
}
