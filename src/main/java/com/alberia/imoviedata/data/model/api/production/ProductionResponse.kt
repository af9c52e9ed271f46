/*
 * Gson target for a movie-details answer that keeps only the production_companies array as IdName
 * entries, or null when the array is absent.
 */
package com.alberia.imoviedata.data.model.api.production

import com.alberia.imoviedata.data.model.IdName
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductionResponse {
    @Expose
    @SerializedName("production_companies")
    var results: List<IdName>? = null
}
