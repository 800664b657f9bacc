/*
 * Request body carrying text to translate into a target language.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * source defaults to auto, and messageKey is sent as message_id.
 */
data class MessageTranslationBody(
    val text: String,
    val source: String = "auto",
    val target: String,
    @SerializedName("message_id") val messageKey: String
)
