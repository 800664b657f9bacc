/*
 * Holds a message's must-reply state, read from the JSON string in the message's mustReply field.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

data class MessageMustReplyModel(
        val id: String? = null,
        val type: Int = 0,
        var confirm: Boolean = false,
        @SerializedName("unconfirm_count") var unconfirmedCount: Int = 0,
        @SerializedName("confirm_count") var confirmCount: Int = 0) {

    companion object {
        fun parse(message: Message?): MessageMustReplyModel? {
            val json = message?.mustReply
            // A null message, a null field or an empty string gives null without parsing. A Gson
            // failure is logged and also gives null, so callers must handle a missing model.
            return if (json.isNullOrEmpty()) {
                null
            } else {
                try {
                    GsonSingleton.get().fromJson(json, MessageMustReplyModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $json")
                    null
                }

            }
        }
    }
}
