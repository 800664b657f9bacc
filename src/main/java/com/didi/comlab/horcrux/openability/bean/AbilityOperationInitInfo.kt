/*
 * Wraps a single channel so it can be passed as a Parcelable, handing both writing and reading to
 * the channel's own writeToParcel and CREATOR, so the parcel holds only what the channel writes.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityOperationInitInfo(
        val vchannel: AbilityChannelInfo
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        vchannel.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbilityOperationInitInfo> = object : Parcelable.Creator<AbilityOperationInitInfo> {
            override fun createFromParcel(source: Parcel): AbilityOperationInitInfo = AbilityOperationInitInfo(
                    AbilityChannelInfo.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int): Array<AbilityOperationInitInfo?> = arrayOfNulls(size)
        }
    }
}
