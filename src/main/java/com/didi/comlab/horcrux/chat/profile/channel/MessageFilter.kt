/*
 * Carries the chosen search filters: senders, message type and time. It is Parcelable so it can be
 * passed between Android components. Fields are written and read in the same order, sender list,
 * then type, then time.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.dim.common.contact.data.model.Member

class MessageFilter() : Parcelable {

    var sender: List<Member>? = null
    var messageType: FilterMessageType? = null
    var time: FilterTime? = null

    /**
     * Must read in exactly the order writeToParcel writes. After reading, sender is always a list,
     * because it is set to an empty list before being filled.
     */
    constructor(parcel: Parcel) : this() {
        sender = arrayListOf()
        parcel.readList(sender, Member::javaClass.javaClass.classLoader)
        messageType = parcel.readParcelable(FilterMessageType::javaClass.javaClass.classLoader)
        time = parcel.readParcelable(FilterTime::javaClass.javaClass.classLoader)
    }

    /**
     * When parcel is null nothing is written. Any change to the field order here must be matched
     * in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeList(sender)
        parcel?.writeParcelable(messageType, 1)
        parcel?.writeParcelable(time, 1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageFilter> {
        override fun createFromParcel(parcel: Parcel): MessageFilter {
            return MessageFilter(parcel)
        }

        override fun newArray(size: Int): Array<MessageFilter?> {
            return arrayOfNulls(size)
        }
    }
}
