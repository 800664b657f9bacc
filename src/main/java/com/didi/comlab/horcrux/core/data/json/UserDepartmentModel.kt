/*
 * Models a user's department entries. They are parsed from the JSON string a User holds and passed
 * between Android components as a Parcelable. parse and display both go through parseJson, which
 * returns an empty list for null, empty or malformed input instead of throwing.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.reflect.TypeToken

data class UserDepartmentModel(
        val deptId: String? = null,
        val name: String? = null,
        val id: String? = null,
        val depId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDepartmentModel> = object : Parcelable.Creator<UserDepartmentModel> {
            // Reads fields in the exact order writeToParcel writes them, so reordering either side
            // swaps values.
            override fun createFromParcel(parcel: Parcel) = UserDepartmentModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<UserDepartmentModel?> = arrayOfNulls(size)
        }

        fun parse(user: User?) = parseJson(user?.departmentInfo)

        fun parseJson(json: String?): List<UserDepartmentModel> {
            if (null == json || json.isEmpty()) {
                return emptyList()
            }
            return try {
                // The TypeToken keeps the generic List element type, which a plain class literal
                // would lose to erasure.
                GsonSingleton.get().fromJson<List<UserDepartmentModel>>(json, object : TypeToken<List<UserDepartmentModel>>() {}.type)
            } catch (ex: Exception) {
                DIMCore.logger.e(ex)
                emptyList()
            }
        }

        /**
         * Example: names Sales and East give "Sales-East", and a null name appears as "null".
         */
        fun display(user: User?) = parse(user).map { it.name }.joinToString("-")
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deptId)
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(depId)
    }
}
