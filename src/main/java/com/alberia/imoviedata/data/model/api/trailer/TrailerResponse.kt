/*
 * Gson target for the videos answer: the results array as Trailer objects, or null when it is
 * missing.
 */
package com.alberia.imoviedata.data.model.api.trailer

import com.alberia.imoviedata.data.model.Trailer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrailerResponse {
    @Expose
    @SerializedName("results")
    var results: List<Trailer>? = null
}
