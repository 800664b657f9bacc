/*
 * Request body naming one channel, several users and one role; the uids property is sent under the
 * key "user_ids".
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ChannelAssignRoleRequestBody (
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("user_ids")
        val uids: List<String>,
        @SerializedName("role")
        val role: String
)
