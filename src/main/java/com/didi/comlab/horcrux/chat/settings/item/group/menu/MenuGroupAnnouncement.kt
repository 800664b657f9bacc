/*
 * Provides the announcement entry of the group settings header, shown for conversations that pass
 * isChannel, with sort key 1. A click logs a trace event and reads the stored channel to decide
 * whether the current user may manage announcements. It then opens the announcement screen with
 * that flag.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderMenuItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class MenuGroupAnnouncement : AbsGroupSettingsMenu() {

    companion object {
        const val TYPE = "announcement"
    }

    override fun shouldShow(context: Context, conversation: Conversation) = conversation.isChannel()

    override fun getSort() = 1

    override fun getType() = TYPE

    override fun getView(context: Context, vchannelId: String): View {
        return DIMGroupSettingsHeaderMenuItemView(context)
                .setMenuTitle(R.string.horcrux_chat_channel_announcement)
                .setMenuIcon(R.drawable.icon_qun_gonggao)
                .setMenuItemClickListener {
                    StatisticUtil.traceEvent(
                            StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                            StatisticConst.TraceEvent.TRACE_EVENT_MSG_VIEW_ANNOUNCEMENT)
                    // Without a current team context the click does nothing beyond the trace
                    // event.
                    TeamContext.current()?.let {
                        // use closes the realm when the block ends, so only the computed Boolean
                        // leaves it; a missing conversation or channel yields false.
                        val isManager = it.personalRealm().use { realm ->
                            ConversationHelper.fetchByVid(realm, vchannelId)?.channel?.run {
                                // A user counts as a manager when they are an owner or admin, or
                                // when the parsed mode has ownerManageOnly off; a mode that parses
                                // to null counts as false.
                                isOwnerOrAdmin(it.selfUid) || ChannelModeModel.parse(this)?.let {
                                    !it.ownerManageOnly
                                } ?: false
                            }
                        } ?: false
                        GroupAnnouncementActivity.start(context, vchannelId, isManager)
                    }
                }
    }
}
