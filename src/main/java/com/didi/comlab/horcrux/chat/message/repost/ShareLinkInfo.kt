/*
 * Parcelable holder for a link to share, carried through intents as the share_url extra and turned
 * into a ShareLinkCreateBody for the chosen target channels.
 */
package com.didi.comlab.horcrux.chat.message.repost

import android.os.Parcel
import android.os.Parcelable

import com.didi.comlab.horcrux.core.network.model.request.ShareLinkCreateBody

class ShareLinkInfo(val url: String, var title: String?, val text: String?, val image: String?) : Parcelable {
    /**
     * Fields are read back in the same order writeToParcel writes them; changing one order without
     * the other swaps fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    fun toShareLinkCreateBody(targetVChannelIds: MutableList<String>): ShareLinkCreateBody {
        // Passes the fixed string dchat.web alongside the link fields and the given target ids.
        return ShareLinkCreateBody(url, title, text, image, "dchat.web", targetVChannelIds)
    }

    companion object CREATOR : Parcelable.Creator<ShareLinkInfo> {
        override fun createFromParcel(parcel: Parcel): ShareLinkInfo {
            return ShareLinkInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShareLinkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
