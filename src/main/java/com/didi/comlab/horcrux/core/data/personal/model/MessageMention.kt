/*
 * Realm-stored mention on a message, read by Gson with has_read mapped to hasRead. A mention
 * either names one user, built by createMentionUser from the message's author, or sets all for
 * everyone, built by createMentionAll with the user fields left null.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageMention : RealmObject() {

    var all: Boolean = false

    var uid: String? = null

    var name: String? = null

    var nickname: String? = null

    var fullname: String? = null

    @SerializedName("has_read")
    var hasRead: Boolean = false

    // Prefers fullname, then nickname, then name.
    fun displayName(): String {
        if (!fullname.isNullOrEmpty()) return fullname!!
        if (!nickname.isNullOrEmpty()) return nickname!!
        if (!name.isNullOrEmpty()) return name!!
        // If fullname, nickname and name are all null or empty, the literal "default" is returned,
        // so callers always get a non-null string.
        return "default"
    }

    companion object {
        fun createMentionUser(message: Message): MessageMention {
            // Throws instead of building an empty mention when no author is found. all and hasRead
            // keep their false defaults.
            val user = message.fetchAuthor() ?: throw RuntimeException("cannot create " +
                    "MessageMention for message: ${message.key}, author is null!")
            return MessageMention().apply {
                uid = user.id
                name = user.name
                // The nickname is filled from the author's own nickname.
                nickname = user.nickname
                fullname = user.fullname
            }
        }

        fun createMentionAll(): MessageMention {
            return MessageMention().apply {
                all = true
            }
        }
    }

}
