/*
 * Wraps a single filter type string as a Parcelable so it can be passed in an Intent or Bundle,
 * written and read back as one string.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.os.Parcel
import android.os.Parcelable

data class FilterMessageType(val type: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterMessageType> = object : Parcelable.Creator<FilterMessageType> {
            // Reads the one string written by writeToParcel; the !! throws if the parcel held null
            // there.
            override fun createFromParcel(source: Parcel): FilterMessageType = FilterMessageType(source.readString()!!)
            override fun newArray(size: Int): Array<FilterMessageType?> = arrayOfNulls(size)
        }
    }
}
