/*
 * Adds a header menu entry to group settings that opens the pinned-message list for a channel. It
 * is shown only when isChannel() is true for the conversation. Its view carries the mark title and
 * orange icon. A tap records a view-pin-list trace event, then starts PinMessageListActivity with
 * the vchannelId given to getView.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.pin.PinMessageListActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderMenuItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class MenuGroupMarked : AbsGroupSettingsMenu() {
    override fun getSort(): Int = 5

    override fun getType(): String = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isChannel()
    }

    override fun getView(context: Context, vchannelId: String): View {
        return DIMGroupSettingsHeaderMenuItemView(context)
                .setMenuTitle(R.string.horcrux_chat_channel_mark)
                .setMenuIcon(R.drawable.horcrux_chat_ic_mark_orange)
                .setMenuItemClickListener {
                    // The trace event is sent before the activity starts, so each tap is counted
                    // even if the launch throws.
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_VIEW_PIN_LIST)
                    PinMessageListActivity.start(context, vchannelId)
                }
    }

    companion object {
        const val TYPE = "mark"
    }
}
