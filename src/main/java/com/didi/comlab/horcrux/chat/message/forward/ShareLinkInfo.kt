/*
 * Holds the data for sharing a link (url, title, text, image) as a Parcelable, so it can travel in
 * Intents and Bundles and later be turned into network request bodies. The read order in the
 * Parcel constructor must match the write order in writeToParcel.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.os.Parcel
import android.os.Parcelable

import com.didi.comlab.horcrux.core.network.model.request.ShareLinkCreateBody
import com.didi.comlab.horcrux.core.network.model.request.ShareLinkCreateBodyInfo

class ShareLinkInfo(
        val url: String,
        var title: String?,
        val text: String?,
        var image: String?
) : Parcelable {
    /**
     * Fields are read in write order; a null url comes back as "" because url is non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Changing this order without changing the constructor swaps fields after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both builders pass the same fixed "dchat.web" literal; only this one carries the target
     * vchannel ids.
     */
    fun toShareLinkCreateBody(targetVChannelIds: List<String>): ShareLinkCreateBody {
        return ShareLinkCreateBody(url, title, text, image, "dchat.web", targetVChannelIds)
    }

    fun toShareLinkCreateBodyInfo(): ShareLinkCreateBodyInfo {
        return ShareLinkCreateBodyInfo(url, title, text, image, "dchat.web")
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel, so the
     * companion must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<ShareLinkInfo> {
        override fun createFromParcel(parcel: Parcel): ShareLinkInfo {
            return ShareLinkInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShareLinkInfo?> {
            return arrayOfNulls(size)
        }
    }


}
