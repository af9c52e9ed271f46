/*
 * Holds one movie as Gson reads it from a JSON result, plus a local favorite flag that no JSON
 * field maps to. It also implements Parcelable so that a Movie can be passed through a Parcel. The
 * private constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * is the entry point Android uses to rebuild instances.
 */
package com.alberia.imoviedata.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives Gson and callers a way to build a blank Movie and fill its
 * fields afterwards.
 */
class Movie() : Parcelable {
    @Expose
    @SerializedName("id")
    var id: String? = null
    @Expose
    @SerializedName("title")
    var title: String? = null
    @Expose
    @SerializedName("vote_average")
    var voteAverage: String? = null
    @Expose
    @SerializedName("poster_path")
    var posterPath: String? = null
    @Expose
    @SerializedName("backdrop_path")
    var backdropPath: String? = null
    @Expose
    @SerializedName("overview")
    var overview: String? = null
    @Expose
    @SerializedName("release_date")
    var releaseDate: String? = null
    /**
     * Has no Gson annotations, so a freshly parsed Movie keeps false; only the parcel round trip
     * or a caller sets it.
     */
    var favorite: Boolean = false

    /**
     * The read order must match writeToParcel field for field, or values land in the wrong
     * properties.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        voteAverage = parcel.readString()
        posterPath = parcel.readString()
        backdropPath = parcel.readString()
        overview = parcel.readString()
        releaseDate = parcel.readString()
        // A stored byte of 1 reads back as true and 0 as false; any nonzero byte counts as true.
        favorite = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(voteAverage)
        parcel.writeString(posterPath)
        parcel.writeString(backdropPath)
        parcel.writeString(overview)
        parcel.writeString(releaseDate)
        parcel.writeByte(if (favorite) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<Movie> {
        override fun createFromParcel(parcel: Parcel): Movie {
            return Movie(parcel)
        }

        override fun newArray(size: Int): Array<Movie?> {
            // Returns a sized array of nulls for the Parcelable framework to fill.
            return arrayOfNulls(size)
        }
    }
}
