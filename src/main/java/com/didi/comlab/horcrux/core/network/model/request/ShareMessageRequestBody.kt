/*
 * Gson request body that shares one message, found by its channel and key, into several target
 * channels under snake_case JSON names.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ShareMessageRequestBody(
        @SerializedName("vchannel_id")
        val vchannelId: String,
        @SerializedName("message_key")
        val messageKey: String,
        @SerializedName("target_vchannel_ids")
        val targetVChannelIds: List<String>
)
