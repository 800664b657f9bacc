/*
 * Holds four nullable strings, and Gson renames each one to a snake_case JSON key.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, null fields are left out of the JSON.
 */
data class ShareUserCardRequestBody(
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("username")
        val username: String?,
        @SerializedName("target_vchannel_id")
        val targetVchannelId: String?,
        @SerializedName("target_username")
        val targetUsername: String?
)
