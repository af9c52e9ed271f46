/*
 * Gson target for movie list responses; results can only be set during deserialization, not by
 * callers.
 */
package com.alberia.imoviedata.data.model.api.movie

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.alberia.imoviedata.data.model.Movie

class MovieResponse {
    @Expose
    @SerializedName("results")
    var results: List<Movie>? = null
        private set
}
