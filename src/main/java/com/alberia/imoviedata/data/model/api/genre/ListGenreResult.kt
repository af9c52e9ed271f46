/*
 * Wraps the "genres" JSON array so Gson can parse the genre list response.
 */
package com.alberia.imoviedata.data.model.api.genre

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ListGenreResult(@Expose
                           @SerializedName("genres")
                           var genres: List<GenreResult>? = null)
