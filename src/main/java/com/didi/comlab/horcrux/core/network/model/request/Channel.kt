/*
 * Channel summary for Gson; every property has a default, so Channel() builds an empty channel
 * with memberCount zero.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class Channel(
        @SerializedName("avatar_url")
        val avatarUrl: String = "",
        val id: String = "",
        @SerializedName("member_count")
        val memberCount: Int = 0,
        val name: String = "",
        val token: String = ""
)
