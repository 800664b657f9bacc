/*
 * Carries a page of messages plus a total count; the all_must_reply_message_ids key fills
 * unreadIds, which may be null.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.google.gson.annotations.SerializedName

data class UnReplyDiMessageResponse(
        val total: Int,
        val data: List<DiMessage>,
        @SerializedName("all_must_reply_message_ids")
        val unreadIds: List<String>?
)
