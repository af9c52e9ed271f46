/*
 * Describes one trailer entry parsed by Gson, with id and name hidden and key readable but only
 * settable inside the class. A Parcel round trip writes and reads id, key and name in the same
 * order. The only declared constructor is the private parcel one, so outside code gets instances
 * through CREATOR or Gson.
 */
package com.alberia.imoviedata.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Trailer : Parcelable {

    @Expose
    @SerializedName("id")
    private var id: String? = null
    @Expose
    @SerializedName("key")
    var key: String? = null
        private set
    @Expose
    @SerializedName("name")
    private var name: String? = null

    private constructor(parcel: Parcel) {
        id = parcel.readString()
        key = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(key)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Trailer> {
        override fun createFromParcel(parcel: Parcel): Trailer {
            return Trailer(parcel)
        }

        override fun newArray(size: Int): Array<Trailer?> {
            return arrayOfNulls(size)
        }
    }
}
