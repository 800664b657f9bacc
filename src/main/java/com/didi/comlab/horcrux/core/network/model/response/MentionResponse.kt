/*
 * Wraps the single Message that Gson reads from the JSON key "message".
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

data class MentionResponse(
        @SerializedName("message")
        val message: Message
)
