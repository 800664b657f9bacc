/*
 * Holds a channel's id, name, avatar link, member count and token, read from JSON.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class ChannelModel(
    val id: String,
    val name: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("member_count")
    val memberCount: Int = 0,
    val token: String?
)
