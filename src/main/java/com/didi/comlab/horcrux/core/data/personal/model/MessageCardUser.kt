/*
 * Realm object for a user shown on a message card, from which two labels are built out of
 * fullname, nickname and name.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class MessageCardUser : RealmObject() {

    lateinit var id: String

    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    var fullname: String? = null

    var nickname: String? = null

    var departmentInfo : RealmList<MemberDepartment>? = null

    // The stored value is not read back: the getter derives the name from fullname, nickname and name.
    var displayName: String? = null
        get(){
            // fullname wins even when nickname is set; an empty string counts the same as null.
            if (!fullname.isNullOrEmpty()) return fullname!!
            if (!nickname.isNullOrEmpty()) return nickname!!
            // Can return an empty string, since name defaults to empty.
            return name
        }

    /**
     * Builds a combined label: fullname "A" with nickname "B" gives "A (B)"; nickname alone gives
     * "B"; otherwise name is used.
     */
    fun fullNameAndNickName(): String {
        val sb = StringBuilder()

        if (!fullname.isNullOrEmpty()) {
            sb.append(fullname)
            if (!nickname.isNullOrEmpty()) {
                sb.append(" ($nickname)")
            }
        } else if (!nickname.isNullOrEmpty()) {
            sb.append(nickname)
        } else if (name.isNotEmpty()) {
            sb.append(name)
        } else {
            sb.append("default")
        }

        return sb.toString()
    }

}
