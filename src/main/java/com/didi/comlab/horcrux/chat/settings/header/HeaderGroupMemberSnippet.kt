/*
 * Supplies the member-snippet header for channel conversations, showing a member preview that
 * opens the full member list on click. The click handler traces a statistics event, then derives
 * manage and add permissions from the current team context and the channel before starting the
 * member list screen.
 */
package com.didi.comlab.horcrux.chat.settings.header

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.channel.GroupMemberListActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupMemberSnippetView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class HeaderGroupMemberSnippet : AbsSettingsHeader() {

    companion object {
        const val TYPE = "group_member_snippet"
    }

    override val type: String = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean = conversation.isChannel()

    override fun getView(context: Context, conversation: Conversation): View {
        return DIMGroupMemberSnippetView(context)
                .setData(conversation)
                .setItemClickListener(conversation) { vchannelId, _ ->
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                            StatisticConst.TraceEvent.TRACE_EVENT_VIEW_GROUP_MEMBERS)
                    // With no current team context or no channel, the event is still traced but
                    // nothing opens.
                    TeamContext.current()?.let { teamContext ->
                        conversation.channel?.let { channel ->
                            val manageAble = !channel.isDenyLeaveChannel() && (channel.isOwner(teamContext.selfUid)
                                    || channel.isAdmin(teamContext.selfUid) && isAdminCanEditBasicInfo(teamContext))
                            // Adding members depends only on the deny-leave flag, not on the
                            // viewer's role.
                            val allowAdd = !channel.isDenyLeaveChannel()
                            GroupMemberListActivity.start(context, vchannelId, 0, manageAble, allowAdd)
                        }
                    }
                }
    }

    private fun isAdminCanEditBasicInfo(context: TeamContext): Boolean {
        return context.serviceInfo?.channelConfig?.admin?.basicInfoEdit == true
    }
}
