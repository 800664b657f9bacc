/*
 * Builds the group-settings header view for a conversation and decides whether the current user
 * may edit the group avatar. That permission is computed once when the view is built and again
 * each time the view's refresh listener fires.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.settings.header.HeaderGroupConversation
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOnlyOwnerManage
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class RainbowSettingHeaderGroupConversation : HeaderGroupConversation() {

    override fun getView(context: Context, conversation: Conversation): View =
        DIMGroupSettingsHeaderView(context)
            .setAvatarEditEnabled(canEditChannel(conversation))
            .setData(conversation)
            .setMenus(conversation)
            .apply {
                // Recomputes avatar permission from the refreshed conversation, so role or
                // channel-setting changes apply without rebuilding the view.
                onRefreshListener = {
                    setAvatarEditEnabled(canEditChannel(it))
                }
            }

    // 更改头像 拿这个控制
    private fun canEditChannel(conversation: Conversation): Boolean {
        val channel = conversation.channel ?: return false
        val teamContext = TeamContext.current() ?: return false
        // Both restricted modes use the same rule: the owner may always edit, and an admin may
        // edit only when the team config allows basic-info edits. Without either mode, anyone
        // passes.
        return if (channel.isDenyLeaveChannel()) {
            channel.isOwner(teamContext.selfUid) || (channel.isAdmin(teamContext.selfUid)  && canEditBasicInfo(teamContext))
        } else if (channel.isOnlyOwnerManage()) {
            channel.isOwner(teamContext.selfUid) || (channel.isAdmin(teamContext.selfUid)  && canEditBasicInfo(teamContext))
        } else {
            true
        }
    }

    private fun canEditBasicInfo(teamContext: TeamContext): Boolean {
        // A missing service info, channel config or admin entry counts as not allowed.
        return (teamContext.serviceInfo?.channelConfig?.admin?.basicInfoEdit?:false)
    }
}
