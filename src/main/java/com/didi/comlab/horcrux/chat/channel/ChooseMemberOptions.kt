/*
 * Holds the settings for a member-choosing screen and carries them between Android components as a
 * Parcel. writeToParcel writes each field in declaration order, and the Parcel constructor reads
 * them back in that same order. The CREATOR companion rebuilds instances through that constructor.
 * Adding or reordering a field means changing both methods in step, or later fields are read as
 * the wrong values.
 */
package com.didi.comlab.horcrux.chat.channel

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberViewBean

/**
 * Default label is null
 */
data class ChooseMemberOptions(
    val vchannelId: String,
    val title: String,
    val label: String? = null,
    val showSelectAll: Boolean = false,
    val adminSelectable: Boolean = false,
    val excludeIds: List<String>? = null,
    val includeViewBeans: List<ChooseMemberViewBean>? = null,
    val maxLimit: Int = -1,
    val showAdmin: Boolean = true,
    val filterMemberIds: List<String>? = null,
    val isShowSelf: Boolean = true,
    val isShowFakeUser: Boolean = true
) : Parcelable {
    /**
     * Reads must match writeToParcel exactly in order and type; a null list written by
     * writeStringList comes back as null from createStringArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // includeViewBeans arrives as a presence flag, then a count, then that many beans; for
            // example, two beans were written as 1, 2, bean, bean.
            val list = mutableListOf<ChooseMemberViewBean>()
            var size = parcel.readInt()
            // A count of zero skips the loop, so an empty list is rebuilt as an empty list, not
            // null.
            while (size != 0) {
                list.add(ChooseMemberViewBean.CREATOR.createFromParcel(parcel))
                size--
            }
            list
        } else {
            null
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.createStringArrayList(),
        parcel.readInt() != 0,
        parcel.readInt() != 0)


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vchannelId)
        parcel.writeString(title)
        parcel.writeString(label)
        parcel.writeInt(if (showSelectAll) 1 else 0)
        parcel.writeInt(if (adminSelectable) 1 else 0)
        parcel.writeStringList(excludeIds)
        // The leading 1 or 0 is needed so the reader can tell a null list from an empty one.
        if (includeViewBeans != null) {
            parcel.writeInt(1)
            parcel.writeInt(includeViewBeans.size)
            includeViewBeans.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(maxLimit)
        parcel.writeInt(if (showAdmin) 1 else 0)
        parcel.writeStringList(filterMemberIds)
        parcel.writeInt(if (isShowSelf) 1 else 0)
        parcel.writeInt(if (isShowFakeUser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, so the
     * companion object must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<ChooseMemberOptions> {
        override fun createFromParcel(parcel: Parcel): ChooseMemberOptions {
            return ChooseMemberOptions(parcel)
        }

        override fun newArray(size: Int): Array<ChooseMemberOptions?> {
            return arrayOfNulls(size)
        }
    }
}
