/*
 * Holds a menu label in two languages, parcels both strings in chn-then-en order, and picks one
 * for display from the device locale.
 */
package com.didi.comlab.horcrux.openability.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class AbilityMenuName(
    var chn: String? = null,
    var en: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AbilityMenuName> {
        override fun createFromParcel(parcel: Parcel): AbilityMenuName {
            return AbilityMenuName(parcel)
        }

        override fun newArray(size: Int): Array<AbilityMenuName?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Returns chn only when the configuration locale's language starts with "zh"; for example "en"
     * gives en. A null anywhere in the chain also falls back to en.
     */
    fun getName(context: Context): String? {
        return when(context.resources?.configuration?.locale?.language?.startsWith("zh")) {
            true -> chn
            else -> en
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chn)
        parcel.writeString(en)
    }
}
