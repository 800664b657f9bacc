/*
 * Provides the group card entry of the group settings header, shown for conversations that pass
 * isChannel. Its view is a header menu item whose click logs a trace event and then opens the
 * group card screen for the given channel id.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.GroupCardActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderMenuItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class MenuGroupCard : AbsGroupSettingsMenu() {

    companion object {
        const val TYPE = "group_card"
    }

    override fun shouldShow(context: Context, conversation: Conversation) = conversation.isChannel()

    /**
     * Sort key 6; the announcement, images and files entries use 1, 2 and 3.
     */
    override fun getSort() = 6

    override fun getType() = TYPE

    override fun getView(context: Context, vchannelId: String): View {
        return DIMGroupSettingsHeaderMenuItemView(context)
                .setMenuTitle(R.string.horcrux_chat_channel_business)
                .setMenuIcon(R.drawable.icon_qun_mingpian)
                .setMenuItemClickListener {
                    StatisticUtil.traceEvent(
                            StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                            StatisticConst.TraceEvent.TRACE_EVENT_VIEW_GROUP_CARD)
                    // The channel id is the one passed to getView, captured by the listener.
                    GroupCardActivity.start(context, vchannelId)
                }
    }
}
