package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.data.personal.model.MessageCardUser
import com.didi.comlab.horcrux.core.data.personal.model.User

const val MEMBER_TYPE_NORMAL = "normal"
const val MEMBER_TYPE_ASSISTANT = "assistant"
const val MEMBER_TYPE_HUBOT = "hubot"

const val MEMBER_ROLE_NORMAL = "normal"
const val MEMBER_ROLE_ADMIN = "admin"
const val MEMBER_ROLE_OWNER = "owner"
const val MEMBER_ROLE_VISITOR = "visitor"

/**
 * The children are deleted before the user; once the user is deleted, its location and
 * departmentInfo links can no longer be read.
 */
fun User.cascadingDelete() {
    location?.deleteFromRealm()
    departmentInfo?.deleteAllFromRealm()
    deleteFromRealm()
}

fun User.departmentInfoStr(): String {
    val s = StringBuilder()
    departmentInfo?.forEach { s.append("-").append(it.name) }
    // Drops the leading dash, so departments A and B give "A-B"; null or empty info gives "".
    return if (s.isNotEmpty()) s.substring(1) else s.toString()
}

fun MessageCardUser.departmentInfoStr(): String {
    val s = StringBuilder()
    departmentInfo?.forEach { s.append("-").append(it.name) }
    return if (s.isNotEmpty()) s.substring(1) else s.toString()
}
