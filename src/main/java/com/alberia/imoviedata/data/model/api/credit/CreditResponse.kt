/*
 * Gson target for a credits response with cast and crew lists. build turns it into a CreditResult
 * for the rest of the app, since both fields are private.
 */
package com.alberia.imoviedata.data.model.api.credit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alberia.imoviedata.data.model.credit.Credit
import com.alberia.imoviedata.data.model.credit.CreditResult
import com.alberia.imoviedata.data.model.credit.Crew

class CreditResponse {
    @Expose
    @SerializedName("cast")
    private var cast: List<Credit>? = null
    @Expose
    @SerializedName("crew")
    private var crew: List<Crew>? = null

    /**
     * Always returns a new CreditResult despite the nullable type; cast or crew is null when that
     * JSON key was missing.
     */
    fun build(): CreditResult? {
        val result = CreditResult()
        result.cast = cast
        result.crew = crew
        return result
    }
}
