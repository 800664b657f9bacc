/*
 * Gson request body for starring items, naming the source vchannel and the target keys.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * uid and fromVchannelType default to null and targetSource defaults to 1. Only the channel id,
 * the channel name and targetKeys must be supplied.
 */
data class AddStarRequestBody(
        @SerializedName("uid") val uid: String? = null,
        @SerializedName("from_vchannel_id") val fromVchannelId: String?,
        @SerializedName("from_vchannel_type") val fromVchannelType: String? = null,
        @SerializedName("from_vchannel_name") val fromVchannelName: String?,
        @SerializedName("target_source") val targetSource: Int? = 1,
        @SerializedName("target_keys") val targetKeys: Array<String>?
)
