/*
 * Wraps the Message list read from the JSON key messages, kept as a reassignable var.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

data class QueryMessageResponseBody(
        @SerializedName("messages")
        var messages: List<Message>)
