/*
 * Describes a serializable person contact whose userName doubles as the base name, plus optional
 * profile and channel role fields. headLetter is recomputed from userName by ContactNameHelper on
 * every read, and equality uses only id, so two members with the same id but different details
 * count as one in sets and lists.
 */
package com.didichuxing.contactcore.data.model

import com.didichuxing.contactcore.util.ContactNameHelper

import java.io.Serializable
import java.util.Objects

open class Member constructor(id: String = "",
                              avatar: String = "",
                              val userName: String = "",
                              val nickName: String = "",
                              val job: String = "",
                              val email: String = "",
                              val departInfo: String = "",
                              val isManager: Boolean = false,
                              val isMember: Boolean = false,
                              val uid: String? = null,
                              val isChannelOwner: Boolean = false,
                              val isChannelAdmin: Boolean = false) : BaseContactModel(id, avatar, userName), Serializable {

    //获取头字母
    val headLetter: Char
        get() = ContactNameHelper.getHeadLetter(userName)

    /**
     * Combines the two names; for example userName "A" with nickName "B" gives "A (B)", an empty
     * userName with "B" gives "B", and both empty give "".
     */
    fun fullNameAndNickName(): String {
        val builder = StringBuilder()
        if (userName.isNotEmpty()) {
            builder.append(userName)
            if (nickName.isNotEmpty()) {
                // The parenthesised nickName is appended only after a non-empty userName, so the
                // result never starts with a space or bracket.
                builder.append(String.format(" (%s)", nickName))
            }
        } else if (nickName.isNotEmpty()) {
            builder.append(nickName)
        }
        return builder.toString()
    }

    /**
     * Equality and hashCode use id only.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Member) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
