/*
 * One genre with nullable id and name; the defaults let the class be built with no arguments.
 */
package com.alberia.imoviedata.data.model.api.genre

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GenreResult(@Expose
                       @SerializedName("id")
                       var id: String? = null,
                       @Expose
                       @SerializedName("name")
                       var name: String? = null)
