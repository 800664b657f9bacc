/*
 * Bundles one channel and one message into a Parcelable so both travel together, handing each
 * part's bytes to that part's own writeToParcel and CREATOR.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityMessageInitInfo(
        val vchannel: AbilityChannelInfo,
        val message: AbilityMessageInfo
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        vchannel.writeToParcel(this, 0)
        message.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbilityMessageInitInfo> = object : Parcelable.Creator<AbilityMessageInitInfo> {
            // Reads the channel before the message, the same order writeToParcel uses; swapping
            // either side would misread the parcel.
            override fun createFromParcel(source: Parcel): AbilityMessageInitInfo = AbilityMessageInitInfo(
                    AbilityChannelInfo.CREATOR.createFromParcel(source),
                    AbilityMessageInfo.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int): Array<AbilityMessageInitInfo?> = arrayOfNulls(size)
        }
    }
}
