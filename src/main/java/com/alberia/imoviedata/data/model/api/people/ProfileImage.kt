/*
 * One profile image entry holding only the file path from the "file_path" JSON key.
 */
package com.alberia.imoviedata.data.model.api.people

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileImage(@Expose
                        @SerializedName("file_path")
                        var filePath: String? = null) {

    override fun toString(): String {
        return "PeopleImageProfile(imagePath=$filePath)"
    }
}
