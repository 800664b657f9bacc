/*
 * Gson request body for updating account preferences. Each property is serialized under the
 * snake_case key in its annotation. Every property is nullable.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * The last two properties are var with null defaults, so they can be left out at construction or
 * set later. The other six must be passed, although null is allowed.
 */
data class AccountPreferenceRequestBody(
        @SerializedName("mobile_notification_mute") val mobileNotificationMute: Boolean?,
        @SerializedName("notification") val notification: String?,
        @SerializedName("translation_target_language") val targetLanguage: String?,
        @SerializedName("language") val language: String?,
        @SerializedName("preview_hiden") val notificationDetailHidden: Boolean?,
        @SerializedName("mobile_vchannel_category_mode") val mobileVchannelCategoryMode: String?,
        @SerializedName("vchannel_category_extend_on_new_tab") var categoryExtendOnNewTab: Boolean? = null,
        @SerializedName("vchannel_category_redot_expose") var categoryRedotExpose: Boolean? = null
)
