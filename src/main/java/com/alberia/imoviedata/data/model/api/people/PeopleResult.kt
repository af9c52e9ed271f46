/*
 * Gson target for a person's details, with five nullable string fields. As a data class, equality
 * and hashCode compare all five. Every field has a default, so an empty instance can be built and
 * filled by Gson.
 */
package com.alberia.imoviedata.data.model.api.people

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PeopleResult(@Expose
                        @SerializedName("birthday")
                        var birthday: String? = null,
                        @Expose
                        @SerializedName("name")
                        var name: String? = null,
                        @Expose
                        @SerializedName("biography")
                        var biography: String? = null,
                        @Expose
                        @SerializedName("place_of_birth")
                        var placeOfBirth: String? = null,
                        @Expose
                        @SerializedName("profile_path")
                        var profilePath: String? = null) {

    /**
     * Prints the name field under the label "keyName", so logs show a name other than the
     * property's.
     */
    override fun toString(): String {
        return "PeopleResult(" +
                "birthday=$birthday, " +
                "keyName=$name, " +
                "biography=$biography, " +
                "placeOfBirth=$placeOfBirth, " +
                "profilePath=$profilePath" +
                ")"
    }
}
