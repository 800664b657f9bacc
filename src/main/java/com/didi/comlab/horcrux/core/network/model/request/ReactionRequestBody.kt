/*
 * Names one message by its virtual channel id and message key, plus the reaction to apply. All
 * three are required and non-null.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class ReactionRequestBody(
        @SerializedName("vchannel_id")
        val vchannelId: String,
        @SerializedName("message_key")
        val messageKey: String,
        @SerializedName("reaction")
        val reaction: String
)
