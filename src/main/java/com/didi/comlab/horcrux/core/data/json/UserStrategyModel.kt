/*
 * Carries a user flag and a white list, converting to and from JSON through the shared Gson
 * instance and to and from an Android Parcel. The Parcel constructor reads the two strings in the
 * order writeToParcel writes them, and CREATOR passes parcels to that constructor.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UserStrategyModel(@SerializedName("user_flag") val userFlag: String? = null,
                             @SerializedName("white_list")
                             @JsonAdapter(RawJsonAdapter::class) val whiteList: String? = null) : Parcelable {

    companion object {
        /**
         * Returns null for null or empty input without calling Gson; any parse error is logged
         * with the raw text and also returns null.
         */
        fun parseJson(raw: String?): UserStrategyModel? {
            if (raw == null || raw.isEmpty()) {
                return null
            }
            return try {
                try {
                    return GsonSingleton.get().fromJson<UserStrategyModel>(raw, UserStrategyModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:" + e + ", with input: " + raw)
                    return null
                }

            } catch (e: Exception) {
                DIMCore.logger.e(e)
                null
            }

        }

        /**
         * A null model returns null instead of being passed to the serializer.
         */
        fun toJson(model: UserStrategyModel?): String? {
            return if (model == null) {
                null
            } else GsonSingleton.toJson(model)

        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserStrategyModel> {
            override fun createFromParcel(parcel: Parcel): UserStrategyModel {
                return UserStrategyModel(parcel)
            }

            override fun newArray(size: Int): Array<UserStrategyModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    ) {}


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the Parcel constructor: userFlag first, then whiteList. Either
     * may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userFlag)
        parcel.writeString(whiteList)
    }
}
