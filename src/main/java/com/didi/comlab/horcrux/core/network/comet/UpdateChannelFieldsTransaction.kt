/*
 * Applies a partial channel update from a data map, changing only fields whose keys are present
 * with the expected type, then refreshes the conversation from the channel. A name change also
 * posts an event with the channel id and new name. The nested admin, attributes and mode maps are
 * stored back on the channel as JSON strings.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

class UpdateChannelFieldsTransaction(
        private val scopeRealm: Realm,
        private val data: Map<String, Any>,
        private val channelInRealm: Channel,
        private val channelId: String,
        private val realm: Realm) : Realm.Transaction {

    override fun execute(realm: Realm) {
        scopeRealm.run {
            // A missing key or a non-String value leaves the name unchanged.
            data["name"]?.let {
                val name = it as? String
                if (name != null) {
                    channelInRealm.name = name
                    // Posted while execute is still running, so before the transaction commits.
                    HorcruxEventBus.post("EVENT_KEY_UPDATE_CHANNEL_NAME", mapOf(
                        "channelId" to channelId,
                        "channelName" to channelInRealm.name))
                }
            }
            data["member_count"]?.let {
                // The value is read as a Long and narrowed with toInt, which keeps only the low 32
                // bits for values outside Int range.
                channelInRealm.memberCount = GsonSingleton.safeToLong(it).toInt()
            }
            data["avatar_url"]?.let {
                val avatarUrl = it as? String
                if (avatarUrl != null) {
                    channelInRealm.avatarUrl = avatarUrl
                }
            }
            (data["admin"] as? Map<*, *>)?.apply {
                // The admin map is stored as JSON only when serialization gives a non-empty
                // string.
                val oldAdminInfo = GsonSingleton.toJson(this)
                if (oldAdminInfo.isNotEmpty()) channelInRealm.admin = oldAdminInfo
                // A missing or non-String id gives null here.
                val targetAdminId = this["id"] as? String
                val channelAdmins = ChannelAdminModel.parseAdminList(channelInRealm).toMutableList() // 把channelAdmins反序列化成原始数组
                // Finds the first admin in channelAdmins with the map's id; on a match that entry
                // is removed and the list written back, otherwise channelAdmins stays as it was.
                val foundIndex = channelAdmins.indexOfFirst { channelAdminModel ->
                    channelAdminModel.id == targetAdminId
                }
                if (foundIndex != -1) {// 找到
                    channelAdmins.removeAt(foundIndex) // 删除找到的元素
                    channelInRealm.channelAdmins = GsonSingleton.toJson(channelAdmins)
                }
            }
            (data["attributes"] as? Map<*, *>)?.apply {
                // Attributes are replaced as a whole, not merged with the old ones.
                val newAttrs = GsonSingleton.toJson(this)
                if (newAttrs.isNotEmpty()) channelInRealm.attributes = newAttrs
            }
            (data["mode"] as? Map<*, *>)?.apply {
                // Starts from the mode already stored on the channel, so flags absent from the map
                // keep their old values; a map holding only owner_approval set to true changes
                // that one flag.
                val channelModeModel = ChannelModeModel.obtain(channelInRealm)

                this["owner_approval"]?.let {
                    // Non-Boolean values are ignored, here and for each flag below.
                    if (it is Boolean) {
                        channelModeModel.ownerApproval = it
                    }
                }
                this["owner_manage_only"]?.let {
                    if (it is Boolean) {
                        channelModeModel.ownerManageOnly = it
                    }
                }
                this["admins_at_all_only"]?.let {
                    if (it is Boolean) {
                        channelModeModel.adminAtAllOnly = it
                    }
                }
                this["allow_admin_recall_msg"]?.let {
                    if (it is Boolean) {
                        channelModeModel.allowAdminRecallMsg = it
                    }
                }
                this["application_owner_approval"]?.let {
                    if (it is Boolean) {
                        channelModeModel.applicationOwnerApproval = it
                    }
                }
                // The mode is written back even when no flag in the map was applied.
                channelInRealm.mode = GsonSingleton.toJson(channelModeModel)
            }

            // Only a Boolean value is applied; any other type leaves channelPrivate unchanged.
            data["is_private"]?.apply {
                if (this is Boolean) {
                    channelInRealm.channelPrivate = this
                }
            }

            // Runs last so the conversation is rebuilt from the channel after every field above,
            // using the constructor's realm.
            ConversationHelper.updateWithChannel(this@UpdateChannelFieldsTransaction.realm, channelInRealm)
        }
    }
}
