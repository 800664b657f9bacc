/*
 * A Realm-stored set of user preferences parsed from JSON, with SerializedName mapping the
 * server's snake_case keys onto these fields. Because the primary key defaults to a fixed id, one
 * record exists per database unless a different id is set.
 */
package com.didi.comlab.horcrux.core.data.global.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AccountPreference : RealmObject() {

    /**
     * This primary key starts as "default", so saving a second preference object without changing
     * the id targets the same row.
     */
    @PrimaryKey
    var id: String = "default"
    @SerializedName("desktop_sound")
    var desktopSound: Boolean = false
    @SerializedName("desktop_notification")
    var desktopNotification: Boolean = false
    @SerializedName("mobile_notification_mute")
    var mobileNotificationMute: Boolean = false
    /**
     * This can be checked with NotificationType's helpers, which ignore case and treat null as no
     * match.
     */
    var notification: String? = null
    @SerializedName("disable_markdown")
    var disableMarkdown: Boolean = false
    @SerializedName("translation_target_language")
    var translationLanguage: String? = null
    @SerializedName("preview_hiden")
    var previewHidden: Boolean = false
    @SerializedName("bit_flag")
    var tipFlag: Long = 0
    /**
     * This holds one of the two companion mode strings and starts as the classic mode.
     */
    @SerializedName("mobile_vchannel_category_mode")
    var mobileVchannelCategoryMode: String = CATEGORY_MODE_CLASSIC
    @SerializedName("vchannel_category_extend_on_new_tab")
    var categoryExtendOnNewTab: Boolean = false
    @SerializedName("vchannel_category_redot_expose")
    var categoryRedotExpose: Boolean = false

    companion object {

        const val CATEGORY_MODE_CLASSIC = "classic"
        const val CATEGORY_MODE_EFFICIENCY = "efficiency"

    }
}
