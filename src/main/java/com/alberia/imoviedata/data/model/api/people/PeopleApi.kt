/*
 * Retrofit calls for one person by id, returning the image list or the details; both paths resolve
 * against the base URL.
 */
package com.alberia.imoviedata.data.model.api.people

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface PeopleApi {
    @GET("person/{id}/images")
    fun getPeopleImages(@Path("id") id: String): Observable<PeopleImages>

    @GET("person/{id}")
    fun getPeopleDetail(@Path("id") id: String): Observable<PeopleResult>
}
