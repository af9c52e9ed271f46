/*
 * Fetches a person's details and images from a remote people data source and returns each
 * Observable unchanged. Unlike the other repositories, its create takes no arguments and gets the
 * data source itself from PeopleRemoteDataSource.getInstance().
 */
package com.alberia.imoviedata.repository.impl

import io.reactivex.Observable

import com.alberia.imoviedata.data.model.api.people.PeopleImages
import com.alberia.imoviedata.data.model.api.people.PeopleResult
import com.alberia.imoviedata.repository.PeopleRepository
import com.alberia.imoviedata.repository.source.remote.people.PeopleRemoteDataSource

class PeopleRepositoryImpl private constructor(private val peopleRemoteDataSource: PeopleRemoteDataSource) :
        PeopleRepository {

    fun getPersonDetail(id: String): Observable<PeopleResult> {
        return peopleRemoteDataSource.fetchPeopleDetail(id)
    }

    fun getPersonImages(id: String): Observable<PeopleImages> {
        return peopleRemoteDataSource.fetchPeopleImages(id)
    }

    companion object Factory {
        private var instance: PeopleRepositoryImpl? = null

        /**
         * Returns instance if it is non-null; otherwise builds a repository around the data
         * source's shared instance.
         */
        fun create(): PeopleRepositoryImpl {
            return instance ?: PeopleRepositoryImpl(PeopleRemoteDataSource.getInstance())
        }
    }
}
