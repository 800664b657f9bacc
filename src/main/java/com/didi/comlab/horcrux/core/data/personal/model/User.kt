/*
 * Holds one user record that Gson fills from JSON, Realm stores under `id` as primary key, and
 * Android passes between components as a Parcelable. The secondary constructor and `writeToParcel`
 * move the same eight fields in the same order. All other fields come back at their defaults after
 * a parcel round trip. `displayName` and `fullNameAndNickName` both build a label from `fullname`,
 * `nickname` and `name`, ending in the literal "default" when all three are empty.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User() : RealmObject(), Parcelable, IUser, VChannel {

    /**
     * Reads fields in exactly the order `writeToParcel` writes them; changing one side without the
     * other shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        vchannelId = parcel.readString()
        type = parcel.readString()
        avatarUrl = parcel.readString()
        lastModified = parcel.readLong()
        name = parcel.readString()
        fullname = parcel.readString()
        nickname = parcel.readString()
    }

    @SerializedName("robot_type")
    var robotType: String? = null

    @SerializedName("user_flag")
    var userFlag: String? = null

    override var fullname: String? = null

    override var nickname: String? = null

    // Falls back from full name to nickname to name
    override var displayName: String? = null
        get() {
            if (!fullname.isNullOrEmpty()){
                    return fullname
            } else if (!nickname.isNullOrEmpty()){
                return nickname
            } else if (name.isNotEmpty()){
                return name
            }
            return "default"
        }

    @SerializedName("last_modified")
    override var lastModified: Long = 0

    var email: String? = null

    var job: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var location: String? = null

    var station: String? = null

    var isFollow: Boolean = false

    @SerializedName("is_admin")
    var isAdmin: Boolean = false

    var isManager: Boolean = false

    var managerUid: String? = null

    var managerName: String? = null

    var managerFullname: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var dnd: String? = null

    var managerMail: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var departmentInfo: String? = null

    var departmentStatus: Int = 0

    /**
     * Realm keeps primary keys unique, so the empty default has to be replaced before storing more
     * than one user.
     */
    @PrimaryKey
    override var id: String = ""

    @SerializedName("vchannel_id")
    override var vchannelId: String = ""

    @SerializedName("avatar_url")
    override var avatarUrl: String? = null

    override var name: String = ""

    override var type: String = "user"

    /**
     * When both `fullname` and `nickname` are set, the nickname is appended in parentheses, so
     * "Full" and "nick" give "Full (nick)"; otherwise it falls back like `displayName`.
     */
    fun fullNameAndNickName(): String {
        val sb = StringBuilder()
        if (!fullname.isNullOrEmpty()) {
            sb.append(fullname)
            if (!nickname.isNullOrEmpty()) {
                sb.append(" (" + nickname + ")")
            }
            return sb.toString()
        } else if (!nickname.isNullOrEmpty()){
            // The `!!` is reached only after the `isNullOrEmpty` check has ruled out null.
            return nickname!!
        } else if (name.isNotEmpty()) {
            return name
        }
        return "default"
    }

    var empNum:String? = null

    var empStatus: Int = 0 // 员工状态

    var userInDnd: Boolean = false

    @JsonAdapter(RawJsonAdapter::class)
    var workStatus: String? = null

    /**
     * Named `CREATOR` so Android can find it as the Parcelable creator; it also holds the
     * `empStatus` constants.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        const val EMP_STATUS_OUTSOURCE = 1      // 外包
        const val EMP_STATUS_NORMAL = 2         // 普通员工
        const val EMP_STATUS_TRAINEE = 3        // 实习生
        const val EMP_STATUS_OFFICIAL_ACCOUNT = 4    // 公众号
        const val EMP_STATUS_LEAVE = -1         // 离职

        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the identity and name fields are written; `email`, manager, status and the other fields
     * are not parceled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(vchannelId)
        parcel.writeString(type)
        parcel.writeString(avatarUrl)
        parcel.writeLong(lastModified)
        parcel.writeString(name)
        parcel.writeString(fullname)
        parcel.writeString(nickname)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
