/*
 * Decodes a channel's mode string, a JSON object of boolean switches, into ChannelModeModel. parse
 * returns null when there is nothing usable. obtain wraps parse so callers always get a model,
 * with every switch off as the fallback.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

/**
 * Each field maps to a snake_case JSON key through SerializedName, and every parameter defaults to
 * false.
 */
data class ChannelModeModel(
    @SerializedName("owner_manage_only")
    var ownerManageOnly: Boolean = false,
    @SerializedName("owner_approval")
    var ownerApproval: Boolean = false,
    @SerializedName("deny_leave")
    var denyLeave: Boolean = false,
    @SerializedName("admins_at_all_only")
    var adminAtAllOnly: Boolean = false,
    @SerializedName("owner_manage_only_hide")
    var ownerManageOnlyHide: Boolean = false,
    @SerializedName("delete_channel_hide")
    var deleteChannelHide: Boolean = false,
    @SerializedName("allow_admin_recall_msg")
    var allowAdminRecallMsg: Boolean = false,
    @SerializedName("application_owner_approval")
    var applicationOwnerApproval: Boolean = false
) {
    companion object {
        fun parse(channel: Channel?): ChannelModeModel? {
            // A null channel, a null mode or an empty mode string returns null without calling
            // Gson.
            return channel?.mode?.takeIf { it.isNotEmpty() }?.let {
                try {
                    GsonSingleton.get().fromJson(it, ChannelModeModel::class.java)
                } catch (ex: Exception) {
                    // Malformed JSON is logged together with the raw input, then turned into null
                    // instead of letting the exception escape.
                    DIMCore.logger.e("Gson fromJson error:$ex, with input: $it")
                    null
                }
            }
        }

        /**
         * Example: a mode of "{" fails to parse, so the caller gets a model with all eight
         * switches false.
         */
        fun obtain(channel: Channel?): ChannelModeModel =
            parse(channel) ?: ChannelModeModel(
                ownerManageOnly = false,
                ownerApproval = false,
                denyLeave = false,
                adminAtAllOnly = false,
                ownerManageOnlyHide = false,
                deleteChannelHide = false,
                allowAdminRecallMsg = false,
                applicationOwnerApproval = false
            )
    }
}
