/*
 * Holds a notification's display data: title, description, thumbnail, sender name and avatar, and
 * separate app and pc content URLs. Every field defaults to an empty string, never null.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class Notification(
        @SerializedName("app_content_source_url")
        val appContentSourceUrl: String = "",
        val description: String = "",
        @SerializedName("pc_content_source_url")
        val pcContentSourceUrl: String = "",
        @SerializedName("sender_avatar")
        val senderAvatar: String = "",
        @SerializedName("sender_name")
        val senderName: String = "",
        val title: String = "",
        val thumbnail: String = ""
)
