package com.alberia.imoviedata.data.model.credit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One cast member of a movie: the person's id and name, and the character they play.
 */
class Credit {
    @Expose
    @SerializedName("id")
    var id: String? = null
    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("character")
    var character: String? = null
    @Expose
    @SerializedName("profile_path")
    var profilePath: String? = null
}
