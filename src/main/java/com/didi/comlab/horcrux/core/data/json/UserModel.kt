/*
 * Models a user or robot account that Gson builds from JSON, with snake_case keys mapped by
 * SerializedName, and that is passed between Android components as a Parcelable. The companion
 * compares an incoming model with the record stored in Realm by lastModified: the newer side wins,
 * and a newer incoming model is written back through RobotHelper or UserHelper, depending on its
 * type. Instance methods build display strings. writeToParcel and CREATOR must keep the same field
 * order, including the int presence flags written before the optional department list and work
 * status.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.helper.RobotHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

import io.realm.Realm

data class UserModel(
        val id: String,
        val name: String,
        val nickname: String?,
        val fullname: String?,
        @SerializedName("avatar_url")
        val avatarUrl: String?,
        @SerializedName("user_flag")
        val userFlag: String?,
        @SerializedName("last_modified")
        val lastModified: Long = 0,
        val type: String?,
        val departmentInfo: List<UserDepartmentModel>? = null,
        @SerializedName("robot_tag")
        val robotTag: String? = null,
        @SerializedName("robot_type")
        val robotType: String? = null,
        @SerializedName("work_status")
        val workStatus: UserWorkStatus? = null
) : Parcelable {

    companion object {

        /**
         * Only these two type values trigger Realm lookups in the companion and a true result from
         * isRobot; any other type passes through the companion unchanged.
         */
        const val TYPE_USER = "user"
        const val TYPE_ROBOT = "robot"

        @JvmField
        val CREATOR: Parcelable.Creator<UserModel> = object : Parcelable.Creator<UserModel> {
            override fun createFromParcel(parcel: Parcel): UserModel {
                // Fields are read in exactly the order writeToParcel writes them; reordering
                // either side would shift every following value into the wrong field.
                return UserModel(
                        id = parcel.readString(),
                        name = parcel.readString(),
                        nickname = parcel.readString(),
                        fullname = parcel.readString(),
                        avatarUrl = parcel.readString(),
                        userFlag = parcel.readString(),
                        lastModified = parcel.readLong(),
                        type = parcel.readString(),
                        departmentInfo = if (parcel.readInt() != 0) {
                            // A nonzero flag means a count follows, then that many department
                            // entries, each read by the department's own CREATOR.
                            ArrayList<UserDepartmentModel>().apply {
                                val count = parcel.readInt()
                                for (i in 0 until count) {
                                    add(UserDepartmentModel.CREATOR.createFromParcel(parcel))
                                }
                            }
                        } else null,
                        robotTag = parcel.readString(),
                        robotType = parcel.readString(),
                        workStatus = if (parcel.readInt() != 0) UserWorkStatus.CREATOR.createFromParcel(parcel)
                        else null)
            }

            override fun newArray(size: Int): Array<out UserModel?> = arrayOfNulls(size)
        }

        /**
         * Returns null for null or empty input and for any Gson failure, logging the error
         * together with the raw input, so callers never see an exception.
         */
        fun parseJson(jsonStr: String?): UserModel? {
            if (jsonStr.isNullOrEmpty()) {
                return null
            }
            try {
                return try {
                    GsonSingleton.get().fromJson<UserModel>(jsonStr!!, UserModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:" + e + ", with input: " + jsonStr)
                    null
                }
            } catch (e: Exception) {
                DIMCore.logger.e(e)
                return null
            }

        }

        /**
         * Returns whichever of the incoming and stored versions is newer; ties go to the stored
         * one. Stored 100 and incoming 90 returns a model rebuilt from storage. Stored 100 and
         * incoming 120 writes the incoming fields to Realm and returns the incoming model. With no
         * stored record, the incoming model is inserted and returned. Null input gives null, and
         * any other type returns the input without touching Realm.
         */
        fun fetchLatestUserModel(realm: Realm, userModel: UserModel?): UserModel? {
            if (userModel == null) return null
            val last = when (userModel.type) {
                TYPE_ROBOT -> {
                    RobotHelper.fetchById(realm, userModel.id)?.let {
                        if (it.lastModified >= userModel.lastModified) {
                            // Only these fields are copied from the stored robot, so userFlag
                            // becomes empty and departments, robot tag, robot type and work status
                            // fall back to their defaults.
                            UserModel(
                                    id = it.id,
                                    name = it.name,
                                    nickname = it.nickname,
                                    fullname = it.fullname,
                                    avatarUrl = it.avatarUrl,
                                    userFlag = "",
                                    lastModified = it.lastModified,
                                    type = it.type
                            )
                        } else {
                            RobotHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                            userModel
                        }
                    } ?: run {
                        RobotHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                        userModel
                    }
                }
                TYPE_USER -> {
                    UserHelper.fetchById(realm, userModel.id)?.let {
                        if (it.lastModified >= userModel.lastModified) {
                            // The stored record keeps department info and work status as
                            // serialized values, so they are parsed back into models here.
                            UserModel(
                                    id = it.id,
                                    name = it.name,
                                    nickname = it.nickname,
                                    fullname = it.fullname,
                                    avatarUrl = it.avatarUrl,
                                    userFlag = it.userFlag,
                                    lastModified = it.lastModified,
                                    type = it.type,
                                    departmentInfo = UserDepartmentModel.parseJson(it.departmentInfo),
                                    workStatus = UserWorkStatus.parse(it.workStatus)
                            )
                        } else {
                            UserHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                            userModel
                        }
                    } ?: run {
                        UserHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                        userModel
                    }
                }
                else -> userModel
            }

            return last
        }

        /**
         * Uses the same comparison as fetchLatestUserModel but only writes. It returns true when
         * the stored record was missing or strictly older and has been updated. Equal timestamps,
         * null input or any other type return false.
         */
        fun updateAuthorByUserModel(realm: Realm, userModel: UserModel?): Boolean {
            if (userModel == null) {
                return false
            }
            var update = false
            when (userModel.type) {
                TYPE_ROBOT -> {
                    RobotHelper.fetchById(realm, userModel.id)?.let {
                        if (it.lastModified < userModel.lastModified) {
                            RobotHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                            update = true
                        }
                    } ?: run {
                        RobotHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                        update = true
                    }
                }
                TYPE_USER -> {
                    UserHelper.fetchById(realm, userModel.id)?.let {
                        if (it.lastModified < userModel.lastModified) {
                            UserHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                            update = true
                        }
                    } ?: run {
                        UserHelper.insertOrUpdateRequiredFields(realm, userModel.id, userModel)
                        update = true
                    }
                }
            }
            return update
        }
    }

    /**
     * Falls back from fullname to nickname to name, treating empty strings the same as null.
     */
    fun displayName(): String? {
        return when {
            !fullname.isNullOrEmpty() -> fullname
            !nickname.isNullOrEmpty() -> nickname
            else -> name
        }
    }

    fun departmentInfoStr(): String {
        // Departments with a null name are dropped, so names "R&D", null, "Mobile" give
        // "R&D-Mobile"; a null list gives an empty string.
        return departmentInfo?.mapNotNull { it.name }?.joinToString("-") ?: ""
    }

    /**
     * get fullname and/or nickname
     */
    fun fullnameAndNickname(): String? {
        // Fullname "Ann Lee" with nickname "ann" gives "Ann Lee (ann)"; only nickname gives "ann";
        // if all three are empty, the literal "default" is returned.
        return if (!fullname.isNullOrEmpty()) {
            StringBuilder().apply {
                append(fullname)
                if (!nickname.isNullOrEmpty()) append(" ($nickname)")
            }.toString()
        } else if (!nickname.isNullOrEmpty()) {
            nickname
        } else if (name.isNotEmpty()) {
            name
        } else "default"
    }

    fun isRobot(): Boolean {
        return type == TYPE_ROBOT
    }

    /**
     * Looks only at robotType and is independent of type, so it can be true even when isRobot is
     * false.
     */
    fun isBotUser(): Boolean {
        return robotType == "botUser"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every field, including lastModified, so two snapshots of the same id taken at
     * different times are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (nickname != other.nickname) return false
        if (fullname != other.fullname) return false
        if (avatarUrl != other.avatarUrl) return false
        if (userFlag != other.userFlag) return false
        if (lastModified != other.lastModified) return false
        if (type != other.type) return false
        if (departmentInfo != other.departmentInfo) return false
        if (robotTag != other.robotTag) return false
        if (robotType != other.robotType) return false
        if (workStatus != other.workStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (fullname?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (userFlag?.hashCode() ?: 0)
        // Folds the 64-bit timestamp into an Int by xoring its high and low 32 bits.
        result = 31 * result + (lastModified xor (lastModified ushr 32)).toInt()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (departmentInfo?.hashCode() ?: 0)
        result = 31 * result + (robotTag?.hashCode() ?: 0)
        result = 31 * result + (robotType?.hashCode() ?: 0)
        result = 31 * result + (workStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserModel(id=$id, name=$name, nickname=$nickname, fullname=$fullname, avatarUrl=$avatarUrl, userFlag=$userFlag, lastModified=$lastModified, type=$type, departmentInfo=$departmentInfo, robotTag=$robotTag, robotType=$robotType, workStatus=$workStatus)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeString(fullname)
        parcel.writeString(avatarUrl)
        parcel.writeString(userFlag)
        parcel.writeLong(lastModified)
        parcel.writeString(type)
        // Writes flag 1, the size and then each entry, or a single 0 when the list is null; this
        // matches the read at CREATOR.
        departmentInfo?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            for (department in departmentInfo) {
                department.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(robotTag)
        parcel.writeString(robotType)
        // Same flag scheme as the department list: 1 followed by the status, or 0 when it is
        // absent.
        workStatus?.apply {
            parcel.writeInt(1)
            workStatus.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}
