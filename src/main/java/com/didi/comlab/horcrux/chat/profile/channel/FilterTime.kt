/*
 * Carries a time range as start and end Long values and makes it Parcelable, writing startTime and
 * then endTime for Intent or Bundle transport.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.os.Parcel
import android.os.Parcelable

data class FilterTime(val startTime: Long, val endTime: Long) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(startTime)
        writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterTime> = object : Parcelable.Creator<FilterTime> {
            // Reads must follow the write order, start then end; reversing them would swap the
            // range bounds without any error.
            override fun createFromParcel(source: Parcel): FilterTime = FilterTime(
                    source.readLong(),
                    source.readLong()
            )
            override fun newArray(size: Int): Array<FilterTime?> = arrayOfNulls(size)
        }
    }
}
