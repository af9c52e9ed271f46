/*
 * Wraps a remote genre data source behind one process-wide repository. getGenres returns the
 * source's Observable and adds no scheduling or error handling of its own.
 */
package com.alberia.imoviedata.repository.impl

import io.reactivex.Observable

import com.alberia.imoviedata.data.model.api.genre.ListGenreResult
import com.alberia.imoviedata.data.source.remote.GenreRemoteDataSource
import com.alberia.imoviedata.repository.GenreRepository

class GenreRepositoryImpl private constructor(private val genreRemoteDataSource: GenreRemoteDataSource) :
        GenreRepository {
    companion object Factory {
        private var instance: GenreRepositoryImpl? = null

        /**
         * Only the first data source passed in is kept; later ones are ignored.
         */
        fun create(genreRemoteDataSource: GenreRemoteDataSource): GenreRepositoryImpl {
            if (instance == null) {
                instance = GenreRepositoryImpl(genreRemoteDataSource)
            }
            return instance ?: GenreRepositoryImpl(genreRemoteDataSource)
        }
    }

    fun getGenres(): Observable<ListGenreResult> {
        return genreRemoteDataSource.getGenres()
    }
}
