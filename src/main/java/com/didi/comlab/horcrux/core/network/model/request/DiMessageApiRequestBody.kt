/*
 * Builds the request bodies for creating and replying to a DiMessage: the create path folds a uid
 * list into one comma-joined names string, and the reply path pairs a must-reply id with a state.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

object DiMessageApiRequestBody {

    /**
     * For uidList [a, b, c] the reduce yields "a,b,c", and a single uid passes through unchanged.
     */
    fun createDiMessageBody(vchannelId: String, messageKey: String, type: Int, uidList: List<String>, messageContent: String): DiMessageCreateBody {
        // Joins the uids with commas; an empty list throws UnsupportedOperationException
        val names = uidList.reduce { acc, s -> "$acc,$s" }
        return DiMessageCreateBody(vchannelId, messageKey, type, names = names, messageContent = messageContent)
    }

    fun replyDiMessageBody(id: String, state: String) = DiMessageReplyBody(id, state)

    /**
     * Bodies built by createDiMessageBody always keep notifyTs at 0 and departs empty.
     */
    class DiMessageCreateBody(@SerializedName("vchannel_id") val vchannelId: String,
                              @SerializedName("message_key") val messageKey: String,
                              val type: Int,
                              @SerializedName("notify_ts") val notifyTs: Long = 0L,
                              val names: String,
                              @SerializedName("departs") val department: String = "",
                              @SerializedName("message_text") val messageContent: String)

    data class DiMessageReplyBody(@SerializedName("must_reply_id") val id: String,
                                  @SerializedName("state") val state: String)
}
