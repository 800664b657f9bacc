/*
 * Gson-mapped detail of a must-reply message: the raw message, ids, sender, text and source, plus
 * lists of users who replied and who have not.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

data class DiMessageDetailResponse(
    @SerializedName("message_raw")
    var message: Message? = null,
    @SerializedName("must_reply_message_id")
    val id: String = "",
    @SerializedName("vchannel_id")
    val vchannelId: String = "",
    @SerializedName("from_uid")
    val uid: String = "",
    @SerializedName("message_text")
    val text: String = "",
    val author: String = "",
    @SerializedName("created_ts")
    val createTs: Long = 0,
    val source: String = "",
    @SerializedName("message_key")
    var messageKey: String? = "",
    @SerializedName("reply_list")
    val replyList: List<DiMessageDetailItem> = listOf(),
    @SerializedName("not_reply_list")
    val unReplyList: List<DiMessageDetailItem> = listOf()
)
