/*
 * Decodes a channel's admin data from JSON strings stored on Channel, either one admin object or a
 * list of admins. Both paths use the shared Gson instance and log parse errors instead of
 * throwing.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class ChannelAdminModel(
    val id: String,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    val name: String? = null,
    val fullname: String? = null,
    val nickname: String? = null
) {
    companion object {
        /**
         * Returns null when the channel or its admin string is missing, when that string is empty,
         * or when parsing fails.
         */
        fun parse(channel: Channel?): ChannelAdminModel? {
            val admin = channel?.admin ?: return null
            if (admin.isEmpty()) {
                return null
            }
            return try {
                GsonSingleton.get().fromJson(admin, ChannelAdminModel::class.java)
            } catch (e: Exception) {
                DIMCore.logger.e("Gson fromJson error:$e, with input: $admin")
                null
            }
        }

        /**
         * A missing channel or channelAdmins gives an empty list, as does a parse failure; the
         * TypeToken keeps the element type so Gson builds ChannelAdminModel objects.
         */
        fun parseAdminList(channel: Channel?): List<ChannelAdminModel> {
            val channelAdmins = channel?.channelAdmins ?: return emptyList()
            return try {
                val list: List<ChannelAdminModel> = GsonSingleton.get()
                    .fromJson(channelAdmins, object : TypeToken<List<ChannelAdminModel>>() {}.type)
                list
            } catch (e: Exception) {
                DIMCore.logger.e("Parse Channel Admins error:$e with input:$channelAdmins")
                emptyList()
            }
        }
    }
}
