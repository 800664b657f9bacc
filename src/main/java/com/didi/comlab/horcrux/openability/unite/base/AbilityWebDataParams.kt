/*
 * Carries a web page URL plus three related settings between components as a Parcelable, with each
 * property defaulting to empty or false.
 */
package com.didi.comlab.horcrux.openability.unite.base

import android.os.Parcel
import android.os.Parcelable

data class AbilityWebDataParams(var url: String = "",
                                var isDidiInternalUrl: Boolean = false,
                                var didiSsoWebAppId: String = "",
                                var needDidiSsoRedirect: Boolean = false):
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        // Booleans are written as 1 or 0 and read back with any non-zero value meaning true.
        dest.writeInt(if (isDidiInternalUrl) 1 else 0)
        dest.writeString(didiSsoWebAppId)
        dest.writeInt(if(needDidiSsoRedirect) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AbilityWebDataParams> {

        override fun createFromParcel(source: Parcel): AbilityWebDataParams {
            // Reads must follow the write order: url, the first flag, the app id, then the
            // redirect flag.
            val url = source.readString()

            val isDidiIntUrl =
                when(source.readInt()) {
                    0 -> false
                    else -> true
                }

            val didiAppId = source.readString()

            val needDidiSsoRedirect =
                when(source.readInt()) {
                    0 -> false
                    else -> true
                }

            return AbilityWebDataParams(url, isDidiIntUrl, didiAppId, needDidiSsoRedirect)
        }

        override fun newArray(size: Int): Array<AbilityWebDataParams?> = arrayOfNulls(size)

    }
}
