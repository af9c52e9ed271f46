/*
 * Gson target for a person's image list; each profile entry carries one file path.
 */
package com.alberia.imoviedata.data.model.api.people

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PeopleImages(@Expose
                        @SerializedName("profiles")
                        var profiles: List<ProfileImage>? = null) {
    /**
     * The label "images" differs from the property name profiles.
     */
    override fun toString(): String {
        return "PeopleImages(images=$profiles)"
    }
}
