/*
 * Builds the group-member snippet in settings. A tap on the member list records a view-members
 * trace event, then opens the member list activity. The removal and deletion flags passed to it
 * come from the channel's leave restriction and the user's role.
 */
package com.didichuxing.rainbow.dim.adapter.channel

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.channel.GroupMemberListActivity
import com.didi.comlab.horcrux.chat.settings.header.HeaderGroupMemberSnippet
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupMemberSnippetView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class RainbowSettingHeaderGroupMemberSnippet : HeaderGroupMemberSnippet() {
    override fun getView(context: Context, conversation: Conversation): View =
        DIMGroupMemberSnippetView(context)
            .setData(conversation)
            .setItemClickListener(conversation) { vchannelId, adminId ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_VIEW_GROUP_MEMBERS)
                // With no current team or no channel, the list is not opened, although the trace
                // event has already been sent.
                TeamContext.current()?.let { teamContext ->
                    conversation.channel?.let { channel ->
                        // 未禁止退群时，群主或有编辑权限的管理员才显示移除按钮
                        val showRemove = (!channel.isDenyLeaveChannel() && (channel.isOwner(teamContext.selfUid) || (channel.isAdmin(teamContext.selfUid)  && canEditBasicInfo(teamContext))))
                        // Example: a channel that denies leaving gets false for both flags, even
                        // when its owner opens the list.
                        val canDelete = !channel.isDenyLeaveChannel()
                        GroupMemberListActivity.start(context, vchannelId, 0, showRemove, canDelete)
                    }
                }
            }

    private fun canEditBasicInfo(teamContext: TeamContext): Boolean {
        // Same config lookup as the conversation header: any missing link yields false.
        return teamContext.serviceInfo?.channelConfig?.admin?.basicInfoEdit?:false
    }
}
