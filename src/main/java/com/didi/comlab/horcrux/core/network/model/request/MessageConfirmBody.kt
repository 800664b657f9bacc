/*
 * Request body identifying one message by channel id, message key and subtype.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * All three fields are required, and messageKey is serialized under the bare key name.
 */
data class MessageConfirmBody(
    @SerializedName("vchannel_id") val vchannelId: String,
    @SerializedName("key") val messageKey: String,
    @SerializedName("subtype") val subType: String
)
