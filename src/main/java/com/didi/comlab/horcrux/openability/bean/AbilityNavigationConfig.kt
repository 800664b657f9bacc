/*
 * Holds navigation settings: a url, an optional numeric type mapped onto NavigationType, and
 * whether a title bar shows. Fields are written in a fixed order that CREATOR reads back in the
 * same order.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityNavigationConfig(
        var url: String? = null,
        var type: Int? = null,
        var showTitleBar: Boolean = true
) : Parcelable {

    enum class NavigationType(val value: Int) {
        NATIVE(0),
        IN_APP_BROWSER(1),
        IN_PHONE_BROWSER(2)
    }

    /**
     * Scans the enum for a value equal to type; a null type or an unmatched number such as 5 falls
     * back to NATIVE.
     */
    fun getNavigationType(): NavigationType {
        NavigationType.values().forEach {
            if (it.value == type) {
                return it
            }
        }
        return NavigationType.NATIVE
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        // A 1 or 0 flag comes before type so null survives the round trip; CREATOR reads the flag,
        // then reads the value only when the flag is set.
        if (type != null) {
            writeInt(1)
            writeInt(type!!)
        } else {
            writeInt(0)
        }
        writeInt(if (showTitleBar) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbilityNavigationConfig> = object : Parcelable.Creator<AbilityNavigationConfig> {
            override fun createFromParcel(source: Parcel): AbilityNavigationConfig = AbilityNavigationConfig(
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readInt() != 0
            )
            override fun newArray(size: Int): Array<AbilityNavigationConfig?> = arrayOfNulls(size)
        }
    }
}
