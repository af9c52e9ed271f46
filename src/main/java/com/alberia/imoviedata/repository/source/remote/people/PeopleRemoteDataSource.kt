/*
 * Serves person details and images by building a PeopleApi from BaseActivity's shared Retrofit
 * client and forwarding each id to it. The RxJava Observable is returned unchanged, so callers
 * choose threads and subscribe. The API key interceptor applies to these requests.
 */
package com.alberia.imoviedata.repository.source.remote.people

import io.reactivex.Observable
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.api.people.PeopleApi
import com.alberia.imoviedata.data.model.api.people.PeopleImages
import com.alberia.imoviedata.data.model.api.people.PeopleResult
import com.alberia.imoviedata.repository.source.PeopleDataSource

class PeopleRemoteDataSource : PeopleDataSource {

    companion object {
        private var INSTANCE: PeopleRemoteDataSource? = null

        fun getInstance(): PeopleRemoteDataSource {
            return INSTANCE ?: PeopleRemoteDataSource()
        }
    }

    /**
     * Goes through getOrCreateRetrofit, so it works even before any activity's onCreate has run.
     */
    private fun getPeopleApi(): PeopleApi {
        return BaseActivity.getOrCreateRetrofit().create(PeopleApi::class.java)
    }

    override fun fetchPeopleDetail(id: String): Observable<PeopleResult> {
        return getPeopleApi().getPeopleDetail(id)
    }

    override fun fetchPeopleImages(id: String): Observable<PeopleImages> {
        return getPeopleApi().getPeopleImages(id)
    }



}
