/*
 * Gson-bound holder for a JSON object's "id" and "name" fields, both nullable strings.
 */
package com.alberia.imoviedata.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IdName {
    @Expose
    @SerializedName("id")
    val id: String? = null
    @Expose
    @SerializedName("name")
    val name: String? = null
}
