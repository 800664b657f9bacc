/*
 * Holds the display fields of a message notification as Gson reads them, mapping snake_case JSON
 * keys onto properties; every field is optional and defaults to null.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageNotificationModel(
        val title: String? = null,
        val description: String? = null,
        @SerializedName("sender_avatar") val senderAvatar: String? = null,
        @SerializedName("sender_name") val senderName: String? = null,
        @SerializedName("pc_content_source_url") val pcContentSourceUrl: String? = null,
        @SerializedName("app_content_source_url") val appContentSourceUrl: String? = null
)
