/*
 * Wraps one optional vchannel_id, which is null when the key is absent.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

data class VChannelIdResponseBody(
        @SerializedName("vchannel_id")
        val vchannelId: String? = null
)
