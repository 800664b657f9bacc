/*
 * Adds a search entry to the group settings header menu, shown only for channel conversations. A
 * tap records a search-in-conversation trace event. It then opens one of two search screens for
 * the given vchannelId, picked at tap time by the business type that DIMCore reports.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMessageSearchActivity
import com.didi.comlab.horcrux.chat.profile.channel.MessageSearchActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderMenuItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class MenuGroupSearch : AbsGroupSettingsMenu() {

    override fun getSort(): Int = 4

    override fun getType(): String = TYPE



    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isChannel()
    }

    override fun getView(context: Context, vchannelId: String): View {
        return DIMGroupSettingsHeaderMenuItemView(context).setMenuTitle(R.string.horcrux_chat_channel_search)
            .setMenuIcon(R.drawable.icon_qun_sousuo).setMenuItemClickListener {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SEARCH_IN_CONVERSATION)
                // The check runs on each tap, not when the view is built, so a business-type
                // change between the two is honoured. Rainbow types get MessageSearchActivity and
                // all others get ChannelMessageSearchActivity.
                if (DIMCore.isRainbowBusinessType()) {
                    MessageSearchActivity.start(context, vchannelId)
                } else ChannelMessageSearchActivity.start(context, vchannelId)
            }
    }

    companion object {
        const val TYPE = "search"
    }
}
