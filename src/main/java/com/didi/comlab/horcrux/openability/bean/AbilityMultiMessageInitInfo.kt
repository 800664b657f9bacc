/*
 * Carries a channel plus a list of messages through a Parcel. writeToParcel stores the channel,
 * then a count, then each message in turn, and CREATOR reads them back in that same order, so both
 * sides must change together.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityMultiMessageInitInfo(
        val vchannel: AbilityChannelInfo,
        val messages: List<AbilityMessageInfo>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        vchannel.writeToParcel(this, 0)
        // The count written first tells the reader how many messages follow; an empty list writes
        // only 0 after the channel.
        messages.size.let {
            writeInt(it)
            if (it > 0) {
                messages.forEach { message -> message.writeToParcel(this, 0) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbilityMultiMessageInitInfo> = object : Parcelable.Creator<AbilityMultiMessageInitInfo> {
            override fun createFromParcel(source: Parcel): AbilityMultiMessageInitInfo = AbilityMultiMessageInitInfo(
                    AbilityChannelInfo.CREATOR.createFromParcel(source),
                    source.readInt().let {
                        // Sizes the list from the count read; with a count of 3, three messages
                        // are read one after another.
                        ArrayList<AbilityMessageInfo>(it).apply {
                            if (it > 0) {
                                (0 until it).forEach { _ ->
                                    add(AbilityMessageInfo.CREATOR.createFromParcel(source))
                                }
                            }
                        }
                    }
            )
            override fun newArray(size: Int): Array<AbilityMultiMessageInitInfo?> = arrayOfNulls(size)
        }
    }
}
