/*
 * Holds a news-style message card. Every field is nullable, and several map from snake_case JSON
 * keys such as sender_avatar and pc_content_source_url.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageNewsModel(
    val thumbnail: String?,
    val title: String?,
    @SerializedName("sender_avatar") val senderAvatar: String?,
    @SerializedName("sender_name") val senderName: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("pc_content_source_url") val pcContentSourceUrl: String?,
    @SerializedName("app_content_source_url") val appContentSourceUrl: String?)
