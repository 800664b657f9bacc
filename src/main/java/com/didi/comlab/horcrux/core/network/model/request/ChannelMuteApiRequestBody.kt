/*
 * Carries a channel id and a list of user ids; the userIds property goes out under the JSON key
 * "uids".
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ChannelMuteApiRequestBody(
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("uids")
        val userIds: List<String>
)
