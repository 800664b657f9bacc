/*
 * Carries three optional string lists of channel ids, user ids and user flags, and converts them
 * to and from JSON through the shared Gson instance. It also moves them across Android Parcels.
 * writeToParcel and Creator.createFromParcel must mirror each other: for each list, in the same
 * order, they handle a presence int (1 or 0), then, when present, the size and every string. A
 * null list and an empty list stay distinct after a round trip.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

data class BanWhiteListModel(
    @SerializedName("vchannel_ids") val vChannelIds: ArrayList<String>? = null,
    @SerializedName("uids") val uids: ArrayList<String>? = null,
    @SerializedName("user_flags") val userFlags: ArrayList<String>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BanWhiteListModel> = Creator()

        /**
         * Returns null for null or empty input and for any text Gson fails to parse, logging the
         * error together with the input instead of throwing.
         */
        fun parseJson(str: String?): BanWhiteListModel? {
            if (str.isNullOrEmpty()) {
                return null
            }
            return try {
                try {
                    GsonSingleton.get().fromJson(str, BanWhiteListModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $str")
                    null
                }
            } catch (e: Exception) {
                DIMCore.logger.e(e)
                null
            }
        }

        fun toJson(banWhiteListModel: BanWhiteListModel?): String? {
            return banWhiteListModel?.let { GsonSingleton.toJson(it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: vChannelIds ["a","b"], uids null and userFlags empty write 1, 2, "a", "b", then 0,
     * then 1, 0.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        vChannelIds?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it) }
        } ?: parcel.writeInt(0)

        uids?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it) }
        } ?: parcel.writeInt(0)

        userFlags?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it) }
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<BanWhiteListModel> {
        override fun createFromParcel(parcel: Parcel): BanWhiteListModel {
            return BanWhiteListModel(
                parcel.takeIf { it.readInt() != 0 }?.let {
                    val size = parcel.readInt()
                    val arr = ArrayList<String>(size)
                    repeat(size) { arr.add(parcel.readString()) }
                    arr
                },
                parcel.takeIf { it.readInt() != 0 }?.let {
                    val size = parcel.readInt()
                    val arr = ArrayList<String>(size)
                    repeat(size) { arr.add(parcel.readString()) }
                    arr
                },
                parcel.takeIf { it.readInt() != 0 }?.let {
                    val size = parcel.readInt()
                    val arr = ArrayList<String>(size)
                    repeat(size) { arr.add(parcel.readString()) }
                    arr
                }
            )
        }

        override fun newArray(i: Int): Array<BanWhiteListModel?> {
            return arrayOfNulls(i)
        }
    }
}
