/*
 * Builds a person's display text from the first non-empty value among full name, nickname and
 * username, using the literal "default" when all three are null or empty. fullNameAndNickName
 * differs only when a full name exists: it then appends a non-empty nickname in parentheses.
 */
package com.didi.comlab.horcrux.chat.helper

object NameHelper {

    fun getDisplayName(fullName: String?, nickName: String?, username: String?): String =
            if (fullName.isNullOrEmpty()) {
                if (nickName.isNullOrEmpty()) {
                    if (username.isNullOrEmpty()) {
                        "default"
                    } else {
                        username
                    }
                } else {
                    nickName
                }
            } else {
                fullName
            }

    fun fullNameAndNickName(fullName: String?, nickName: String?, username: String?): String =
            if (fullName.isNullOrEmpty()) {
                if (nickName.isNullOrEmpty()) {
                    if (username.isNullOrEmpty()) {
                        "default"
                    } else {
                        username
                    }
                } else {
                    nickName
                }
            } else {
                // E.g. full name "A B" with nickname "ab" gives "A B (ab)", and an empty or null
                // nickname gives just "A B".
                StringBuilder().apply {
                    append(fullName)
                    if (!nickName.isNullOrEmpty()) {
                        append(" ($nickName)")
                    }
                }.toString()
            }
}
