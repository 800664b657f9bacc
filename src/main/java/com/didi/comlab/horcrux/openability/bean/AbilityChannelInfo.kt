/*
 * Carries a single channel id string through an Android Parcel; the CREATOR rebuilds it with the
 * Parcel constructor.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityChannelInfo(val vchannelId: String): Parcelable {

    companion object CREATOR : Parcelable.Creator<AbilityChannelInfo> {
        override fun createFromParcel(parcel: Parcel): AbilityChannelInfo {
            return AbilityChannelInfo(parcel)
        }

        override fun newArray(size: Int): Array<AbilityChannelInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads back the one string that writeToParcel writes, so both sides must change together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vchannelId)
    }
}
