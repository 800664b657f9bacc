/*
 * Holds a notification's text, image and link fields, mapped from snake_case JSON keys via
 * @SerializedName, and is Serializable as a whole.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to an empty string.
 */
data class Notification(
    @SerializedName("app_content_source_url") val appContentSourceUrl: String = "",
    val description: String = "",
    @SerializedName("pc_content_source_url") val pcContentSourceUrl: String = "",
    @SerializedName("sender_avatar") val senderAvatar: String = "",
    @SerializedName("sender_name") val senderName: String = "",
    val title: String = "",
    val thumbnail:String = ""
): Serializable
