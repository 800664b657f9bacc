/*
 * Holds a sender filter as a type string plus an id string and makes it Parcelable, writing both
 * strings in a fixed order for Intent or Bundle transport.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.os.Parcel
import android.os.Parcelable

data class FilterSender(val type: String, val id: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterSender> = object : Parcelable.Creator<FilterSender> {
            // Reads must follow the write order, type then id; swapping them would silently
            // exchange the two fields, and a null string throws on !!.
            override fun createFromParcel(source: Parcel): FilterSender = FilterSender(
                source.readString()!!,
                source.readString()!!
            )
            override fun newArray(size: Int): Array<FilterSender?> = arrayOfNulls(size)
        }
    }
}
