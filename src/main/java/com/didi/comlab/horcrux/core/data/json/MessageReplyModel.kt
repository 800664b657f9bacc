/*
 * Holds the quoted original message carried by a reply, as Gson-mapped fields built from a Message
 * and its author. create copies the key, author names and subtype, and isFileSnippetReply and
 * displayName read those fields back.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

data class MessageReplyModel(
        @SerializedName("message_key") val messageKey: String? = null,
        val uid: String? = null,
        val nickname: String? = null,
        val fullname: String? = null,
        val body: String? = null,
        val type: String? = null,
        val attachment: String? = null,
        val raw: Boolean? = false
) {
    companion object {
        private const val REPLY_TYPE_SNIPPET = "snippet"

        /**
         * Returns null when fetchAuthor finds no author. raw keeps its default of false.
         */
        fun create(message: Message, body: String?): MessageReplyModel? {
            val author = message.fetchAuthor()
            return if (author != null) {
                val type = message.subtype
                var attachment: String? = null
                // Only the "link" subtype gets an attachment. If parsing yields no link,
                // attachment stays null.
                if (type == "link") {
                    attachment = MessageContentModel.parse(message)?.link?.url
                }
                MessageReplyModel(message.key, author.id, author.nickname, author.fullname, body, type, attachment)
            } else null
        }

        fun isFileSnippetReply(model: MessageReplyModel?): Boolean {
            model ?: return false
            val type = model.type
            // raw counts only when type is non-null: type "text" with raw true gives true, but
            // type null gives false.
            return type != null && (type == "file" ||
                    type == "share_file" ||
                    type == REPLY_TYPE_SNIPPET ||
                    model.raw == true)
        }

        /**
         * Checks fullname before nickname, so fullname "" with nickname "Ann" gives "Ann". The
         * trailing elvis keeps the result non-null.
         */
        fun displayName(model: MessageReplyModel?): String = when {
            model == null -> "default"
            !model.fullname.isNullOrEmpty() -> model.fullname
            !model.nickname.isNullOrEmpty() -> model.nickname
            else -> "default"
        } ?: "default"
    }
}
