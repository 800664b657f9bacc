/*
 * Bundles up to three optional init sections and one arbitrary Parcelable so they can travel in a
 * single Parcel. The Parcel constructor reads in exactly the order writeToParcel writes. Each
 * typed section is preceded by an int flag, 1 when present and 0 when null. param comes last
 * through writeParcelable, which records its class so any Parcelable type can be restored.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

data class AbilityInitInfo(
    var operationInfo: AbilityOperationInitInfo? = null,
    var messageInfo: AbilityMessageInitInfo? = null,
    var multiMessagesInfo: AbilityMultiMessageInitInfo? = null,
    var param: Parcelable? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AbilityInitInfo> {
        override fun createFromParcel(parcel: Parcel): AbilityInitInfo? {
            return AbilityInitInfo(parcel)
        }

        override fun newArray(size: Int): Array<AbilityInitInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each flag is read before its section; skipping one would shift every later read. param's
     * class is looked up through this class's loader.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) AbilityOperationInitInfo.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) AbilityMessageInitInfo.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) AbilityMultiMessageInitInfo.CREATOR.createFromParcel(parcel) else null,
            parcel.readParcelable(AbilityInitInfo::class.java.classLoader)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // run on a present section returns Unit, not null, so the elvis branch writes 0 only when
        // operationInfo is null.
        operationInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        messageInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        }  ?: run {
            parcel.writeInt(0)
        }
        multiMessagesInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        }  ?: run {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(param, flags)
    }
}
