/*
 * Decodes a channel's permission string, JSON holding a mute section, into ChannelPermissionModel.
 * parse returns null for missing, empty or malformed input. obtain substitutes a model with mute
 * switched off and empty lists.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

data class ChannelPermissionModel(var mute: ChannelMutePermissionModel? = null) {
    companion object {
        fun parse(channel: Channel?): ChannelPermissionModel? {
            // Only a non-empty permission string reaches Gson.
            return channel?.permission?.takeIf { it.isNotEmpty() }?.let {
                try {
                    GsonSingleton.get().fromJson(it, ChannelPermissionModel::class.java)
                } catch (ex: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$ex, with input: $it")
                    null
                }
            }
        }

        fun obtain(channel: Channel?): ChannelPermissionModel =
            parse(channel) ?: ChannelPermissionModel(ChannelMutePermissionModel())
    }

    /**
     * The JSON keys speaker_ids and mute_member_ids land in whiteList and blackList, each a list
     * of id strings.
     */
    data class ChannelMutePermissionModel(
        @SerializedName("entire")
        val entire: Boolean = false,
        @SerializedName("speaker_ids")
        val whiteList: List<String> = emptyList(),
        @SerializedName("mute_member_ids")
        val blackList: List<String> = emptyList()
    )
}
