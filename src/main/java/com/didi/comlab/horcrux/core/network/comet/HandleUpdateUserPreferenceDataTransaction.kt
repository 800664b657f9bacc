/*
 * Realm transaction that copies fields from a preference map onto an AccountPreference. It falls
 * back to a fixed default whenever a key is missing or holds an unexpected type, so every run
 * writes all of these fields.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import io.realm.Realm

class HandleUpdateUserPreferenceDataTransaction(
        private val realm: Realm,
        private val accountPreference: AccountPreference,
        private val data: Map<String, Any?>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // A value that is not Boolean, such as the string "true", also yields false here.
        accountPreference.mobileNotificationMute = (data["mobile_notification_mute"] as? Boolean)
                ?: false
        accountPreference.notification = (data["notification"] as? String)
                ?: "all"
        accountPreference.disableMarkdown = (data["disable_markdown"] as? Boolean) ?: false
        accountPreference.mobileVchannelCategoryMode = (data["mobile_vchannel_category_mode"] as?
                String) ?: "classic"
        // Unlike the other fields, a present value is cast with a plain cast, so a non-string
        // value throws ClassCastException out of execute. A missing or null key sets the language
        // to null.
        data["translation_target_language"]?.let {
            accountPreference.translationLanguage = it as String
        } ?: kotlin.run {
            accountPreference.translationLanguage = null
        }
        accountPreference.categoryExtendOnNewTab = (data["vchannel_category_extend_on_new_tab"] as?
                Boolean) ?: false
        accountPreference.categoryRedotExpose = (data["vchannel_category_redot_expose"] as? Boolean)
            ?: false
        // bit_flag 可能是 Long 或 Int，统一为 Long
        accountPreference.tipFlag = (data["bit_flag"] as? Long
                ?: (data["bit_flag"] as? Int)?.toLong()
                ?: 0L)

    }
}
