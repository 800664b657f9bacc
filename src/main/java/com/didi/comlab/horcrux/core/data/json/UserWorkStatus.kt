/*
 * Describes a user's work status as an emoji, a text, a status code and a mode, with the known
 * codes and modes kept as constants. It converts to and from JSON through the shared Gson instance
 * and to and from an Android Parcel. The Parcel constructor reads the four strings in
 * writeToParcel's order.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.util.GsonSingleton

data class UserWorkStatus(var emoji: String = "", var text: String = "", var status: String = "", var mode: String = "") : Parcelable {

    /**
     * Only emoji and text count, so a status with both empty is empty even if status or mode is
     * set.
     */
    fun isEmptyStatus(): Boolean = emoji.isEmpty() && text.isEmpty()

    /**
     * The comparison ignores status and mode, so two statuses that differ only in mode count as
     * the same. A null argument is never the same.
     */
    fun isSameWorkStatus(status: UserWorkStatus?): Boolean {
        if (status == null) {
            return false
        }
        return emoji == status.emoji && status.text == this.text
    }

    /**
     * Each read is forced non-null. This holds for parcels written by writeToParcel, since all
     * four fields are non-null strings, but a parcel holding a null string here throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emoji)
        parcel.writeString(text)
        parcel.writeString(status)
        parcel.writeString(mode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val MODE_ACTIVE = "ACTIVE"

        const val MODE_AWAY = "AWAY"

        const val MODE_BUSY = "BUSY"

        const val MODE_CUSTOM = "CUSTOM"

        const val STATUS_AT_MEETING = "AT_MEETING"

        const val STATUS_CUSTOM = "CUSTOM"

        const val STATUS_HOME_OFFICE = "HOME_OFFICE"

        const val STATUS_ON_LEAVE = "ON_LEAVE"

        const val STATUS_ON_THE_WAY = "ON_THE_WAY"

        const val STATUS_ON_TRIP = "ON_TRIP"

        const val STATUS_SICK = "SICK"

        fun isSameWorkStatus(newWorkStatus: UserWorkStatus, oldWorkStatus: UserWorkStatus): Boolean {
            return newWorkStatus.emoji == oldWorkStatus.emoji && newWorkStatus.text == oldWorkStatus.text
        }

        /**
         * Null or empty input returns null; a Gson failure is logged with the raw input and also
         * returns null.
         */
        fun parse(raw: String?): UserWorkStatus? {
            if (raw == null || raw.isEmpty()) {
                return null
            }
            return try {
                try {
                    return GsonSingleton.get().fromJson<UserWorkStatus>(raw, UserWorkStatus::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:" + e + ", with input: " + raw)
                    return null
                }

            } catch (e: Exception) {
                DIMCore.logger.w("can not parse user work status:$raw")
                null
            }

        }

        fun toJson(status: UserWorkStatus?): String? {
            return status?.let {
                GsonSingleton.toJson(it)
            }
        }


        @JvmField
        val CREATOR : Parcelable.Creator<UserWorkStatus> = object : Parcelable.Creator<UserWorkStatus> {
            override fun createFromParcel(parcel: Parcel): UserWorkStatus {
                return UserWorkStatus(parcel)
            }

            override fun newArray(size: Int): Array<UserWorkStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
