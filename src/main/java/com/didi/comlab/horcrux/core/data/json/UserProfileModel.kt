/*
 * Holds a user's profile flags and department list, moving it between JSON via the shared Gson
 * instance and between components via an Android Parcel. parseJson and toJson convert in both
 * directions and return null for missing or unusable input. CREATOR and the Parcel constructor
 * rebuild an instance from what writeToParcel wrote, so both must handle the same fields in the
 * same order.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UserProfileModel(@SerializedName("user_flag") val userFlag: String? = null,
                            @SerializedName("user_ban_strategy")
                            @JsonAdapter(RawJsonAdapter::class) val userBanStrategy: String? = null,
                            @SerializedName("fake_flag") val fakeFlag: String? = null,
                            @SerializedName("department_info")
                            val departmentInfo: List<UserDepartmentModel>? = null) : Parcelable {

    companion object {

        /**
         * Null or empty input returns null before Gson is called; a Gson failure is logged with
         * the raw input and also yields null, so callers get null for any unusable string.
         */
        fun parseJson(raw: String?): UserProfileModel? {
            if (raw == null || raw.isEmpty()) {
                return null
            }
            return try {
                try {
                    return GsonSingleton.get().fromJson<UserProfileModel>(raw, UserProfileModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:" + e + ", with input: " + raw)
                    return null
                }

            } catch (e: Exception) {
                DIMCore.logger.e(e)
                null
            }

        }

        fun toJson(model: UserProfileModel?): String? {
            return if (model == null) {
                null
            } else GsonSingleton.toJson(model)

        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProfileModel> {
            override fun createFromParcel(parcel: Parcel): UserProfileModel {
                return UserProfileModel(parcel)
            }

            override fun newArray(size: Int): Array<UserProfileModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in writeToParcel's order: three strings, then a presence marker. A marker of 0
     * gives a null list; otherwise a count follows and that many department entries are read. So
     * an empty list, written as 1 then 0, comes back empty, not null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            mutableListOf<UserDepartmentModel>().let {
                val size = parcel.readInt()
                return@let if (size != 0) {
                    parcel.readInt().run {
                        val list = ArrayList<UserDepartmentModel>(this)
                        for (i in 0 until this) {
                            list.add(UserDepartmentModel.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                } else {
                    null
                }
            }
    ) {}


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The leading 1 or 0 lets the reader tell a null list from an empty one; each department entry
     * writes itself into the same parcel in list order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(userFlag)
        writeString(userBanStrategy)
        writeString(fakeFlag)
        if (departmentInfo != null) {
            writeInt(1)
            writeInt(departmentInfo.size)
            for (model in departmentInfo) {
                model.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
    }
}
