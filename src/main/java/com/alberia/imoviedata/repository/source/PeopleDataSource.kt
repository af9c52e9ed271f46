/*
 * Contract for fetching a person's details and pictures by id, each as an RxJava Observable of the
 * parsed answer.
 */
package com.alberia.imoviedata.repository.source

import com.alberia.imoviedata.data.model.api.people.PeopleImages
import com.alberia.imoviedata.data.model.api.people.PeopleResult
import io.reactivex.Observable

interface PeopleDataSource {
    fun fetchPeopleDetail(id: String): Observable<PeopleResult>

    fun fetchPeopleImages(id: String): Observable<PeopleImages>
}
