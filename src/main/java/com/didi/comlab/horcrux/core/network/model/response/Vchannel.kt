/*
 * A channel summary that Gson can fill and Android can pass between components as a Parcelable.
 * Its four strings are written and read back in one fixed order.
 */
package com.didi.comlab.horcrux.core.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Vchannel (
        var id: String = "",
                    var name: String = "",
                    @SerializedName("avatar_url") var avatarUrl: String = "",
                    @SerializedName("vchannel_id") var vchannelId: String = ""): Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, or the fields come back
     * shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
        parcel.writeString(vchannelId)
    }

    class Creator : Parcelable.Creator<Vchannel> {
        override fun createFromParcel(parcel: Parcel): Vchannel {
            // Reads the strings positionally in the same order they were written: id, name,
            // avatarUrl, vchannelId.
            return Vchannel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Vchannel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Vchannel> = Creator()
    }
}
