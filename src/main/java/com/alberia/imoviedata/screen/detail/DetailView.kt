/*
 * Callbacks the detail presenter uses to update the screen: one show method per data section and
 * per favourite outcome, with separate error calls for trailers, credits and productions and for a
 * failed favourite add or remove.
 */
package com.alberia.imoviedata.screen.detail

import com.alberia.imoviedata.data.model.IdName
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.data.model.Trailer
import com.alberia.imoviedata.data.model.credit.CreditResult

interface DetailView {

    fun showFavorite(movie: Movie)

    fun showTrailers(trailers: List<Trailer>)

    fun showCredits(credits: CreditResult)

    fun showProductions(productions: List<IdName>)

    fun showFavoriteAdded(movie: Movie)

    fun showFavoriteRemoved(movie: Movie)

    fun showFavoriteRemoveFailed()

    fun showFavoriteAddFailed()

    fun showNotFavorite()

    fun showTrailersError()

    fun showCreditsError()

    fun showProductionsError()
}
