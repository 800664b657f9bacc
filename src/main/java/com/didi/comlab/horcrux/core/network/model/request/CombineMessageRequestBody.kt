/*
 * Gson request body carrying a source vchannel id, a target vchannel id and a list of message
 * keys.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class CombineMessageRequestBody(
    @SerializedName("vchannel_id")
    val originalVchannelId: String,
    @SerializedName("target_vchannel_id")
    val targetVchannelId: String,
    @SerializedName("message_keys")
    val messageKeys: List<String>
)
