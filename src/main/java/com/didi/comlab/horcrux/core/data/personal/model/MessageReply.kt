/*
 * Realm-stored record of a replied-to message's author, key, subtype and, for links, URL.
 * createFromMessage fills it from a Message and its author, and displayName picks the author
 * label.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class MessageReply : RealmObject() {

    @SerializedName("message_key")
    var messageKey: String? = null

    var uid: String? = null

    var nickname: String? = null

    var fullname: String? = null

    var body: String? = null

    var type: String? = null

    var attachment: String? = null

    /**
     * Tries fullname, then nickname; if both are null or empty it returns the literal "default".
     */
    fun displayName(): String = when {
        !fullname.isNullOrEmpty() -> fullname!!
        !nickname.isNullOrEmpty() -> nickname!!
        else -> "default"
    }

    companion object {

        fun createFromMessage(message: Message): MessageReply? {
            // Yields null when fetchAuthor finds no user.
            return message.fetchAuthor()?.let { user ->
                val reply = MessageReply()
                reply.uid = user.id
                reply.nickname = user.nickname
                reply.fullname = user.fullname
                reply.messageKey = message.key
                reply.type = message.subtype
                // Only link subtypes get an attachment, which stays null if parsing yields no link
                // URL.
                if (reply.type == "link") {
                    reply.attachment = MessageContentModel.parse(message)?.link?.url
                }
                reply
            }
        }
    }
}
