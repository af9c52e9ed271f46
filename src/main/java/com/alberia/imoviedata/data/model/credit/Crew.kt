package com.alberia.imoviedata.data.model.credit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One crew member of a movie: the person's id and name, and their job.
 */
class Crew {
    @Expose
    @SerializedName("id")
    var id: String? = null
    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("job")
    var job: String? = null
    @Expose
    @SerializedName("profile_path")
    var profilePath: String? = null
}
