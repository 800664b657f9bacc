/*
 * Gson writes these three fields under snake_case JSON keys such as vchannel_id and message_keys.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Both lists are serialized as JSON arrays, so an empty list is sent as [].
 */
data class ShareMessagesRequestBody(
        @SerializedName("vchannel_id")
        val vchannelId: String,
        @SerializedName("message_keys")
        val messageKeys: List<String>,
        @SerializedName("target_vchannel_ids")
        val targetVChannelIds: List<String>
)
