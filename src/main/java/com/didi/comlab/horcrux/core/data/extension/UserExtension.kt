/*
 * Declares string constants for member types and roles, and extensions on User and MessageCardUser
 * that delete a user from Realm and join department names with hyphens.
 */
package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.data.personal.model.MemberDepartment
import com.didi.comlab.horcrux.core.data.personal.model.MessageCardUser
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.util.tryOptional

const val MEMBER_TYPE_NORMAL = "normal"
const val MEMBER_TYPE_ASSISTANT = "assistant"
const val MEMBER_TYPE_HUBOT = "hubot"

const val MEMBER_ROLE_NORMAL = "normal"
const val MEMBER_ROLE_ADMIN = "admin"
const val MEMBER_ROLE_OWNER = "owner"
const val MEMBER_ROLE_VISITOR = "visitor"

/**
 * The user's location and departments are kept as JSON text in the user itself, so nothing else
 * goes with it.
 */
fun User.cascadingDelete() {
    deleteFromRealm()
}

/**
 * departmentInfo is JSON text parsed into a MemberDepartment array through tryOptional, and a null
 * field or a null parse result gives an empty string.
 */
fun User.departmentInfoStr(): String {
    val s = StringBuilder()
    departmentInfo?.let { tryOptional { GsonSingleton.get().fromJson(it, Array<MemberDepartment>::class.java) } }
            ?.forEach { s.append("-").append(it.name) }
    // Each name gets a leading hyphen that is then cut off, so names A and B build "-A-B" and
    // return "A-B".
    return if (s.isNotEmpty()) s.substring(1) else s.toString()
}

fun MessageCardUser.departmentInfoStr(): String {
    val s = StringBuilder()
    // Here departmentInfo is already a collection, so no JSON parsing is needed before the names
    // are joined the same way.
    departmentInfo?.forEach { s.append("-").append(it.name) }
    return if (s.isNotEmpty()) s.substring(1) else s.toString()
}
