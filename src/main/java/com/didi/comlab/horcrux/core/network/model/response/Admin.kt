/*
 * Admin record that Android can pass between components in a Parcel, with writeToParcel and
 * CREATOR as the two halves of that round trip.
 */
package com.didi.comlab.horcrux.core.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class Admin(
        var id: String = "",
        var name: String = "",
        var fullname: String = "",
        var nickname: String = "",
        var modifiedTime: Long = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Admin> {

            // Reads in the exact order writeToParcel writes, four strings and then the long, so
            // reordering either side would put values in the wrong fields.
            override fun createFromParcel(parcel: Parcel) = Admin(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<Admin>(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(fullname)
        parcel.writeString(nickname)
        parcel.writeLong(modifiedTime)
    }
}
