/*
 * Describes a message that needs a reply, with its creation time, reply count, first replier,
 * text, key, reply brief and raw Message, each read from a snake_case JSON key.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON keeps the default shown here.
 */
data class FromMeDiMessage(
        @SerializedName("must_reply_message_id")
        val id: String = "",
        @SerializedName("created_ts")
        val createTs: Long = 0L,
        @SerializedName("reply_count")
        val replyCount: Int = 0,
        @SerializedName("first_reply_uid")
        val firstReplyUid: String? = null,
        @SerializedName("message_text")
        val text: String? = "",
        @SerializedName("message_key")
        val messageKey: String? = null,
        @SerializedName("reply_brief")
        val replyBrief: String = "",
        @SerializedName("message_raw")
        val message: Message? = null
)
