/*
 * Describes one menu entry and flattens it into a Parcel. The CREATOR reads fields in the same
 * order writeToParcel writes them. Nullable strings go straight through writeString. The name and
 * menuNavi objects are each preceded by an int flag, 1 or 0, so a null object can be told apart
 * from a present one.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityMenuConfig(
        var id: String? = null,
        var icon: String? = null,
        var active: Boolean = true,
        var sort: String? = null,
        var subType: String? = null,
        var name: AbilityMenuName? = null,
        var menuNavi: AbilityNavigationConfig? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AbilityMenuConfig> {
        override fun createFromParcel(parcel: Parcel): AbilityMenuConfig {
            return AbilityMenuConfig(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) AbilityMenuName.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) AbilityNavigationConfig.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<AbilityMenuConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(icon)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(sort)
        parcel.writeString(subType)
        name?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        menuNavi?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
