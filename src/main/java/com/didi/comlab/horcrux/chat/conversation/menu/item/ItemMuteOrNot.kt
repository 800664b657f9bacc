/*
 * Menu item of type mute, shown only for channel conversations. Its title reads mute or unmute
 * depending on the conversation's notification preference. A click delegates to
 * ConversationActionHelper.onActionMentionOrNot. Each lookup opens the current team's personal
 * Realm and closes it through use.
 */
package com.didi.comlab.horcrux.chat.conversation.menu.item

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import io.reactivex.Completable

class ItemMuteOrNot : AbsConversationActionMenuItem() {
    override val type: String = "mute"

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // Stays false when there is no current team, no personal Realm, or no conversation for the
        // vchannelId.
        var isChannel = false
        TeamContext.current()?.personalRealm()?.use { realm ->
            isChannel = ConversationHelper.fetchByVid(realm, vchannelId)?.isChannel() ?: false
        }
        return isChannel
    }

    override fun getTitle(context: Context, vchannelId: String): String {
        var titleId: Int? = null
        TeamContext.current()?.personalRealm()?.use { realm ->
            ConversationHelper.fetchByVid(realm, vchannelId)?.let {
                if (it.isChannel()) {
                    val notification = ConversationPreferenceHelper.getNotification(it)
                    // Both never-notify and mention-only count as muted, so either one shows
                    // unmute. Any other notification setting shows mute.
                    if (NotificationType.isNotifyNever(notification) || NotificationType.isNotifyMention(notification)) {
                        titleId = R.string.horcrux_chat_un_mute
                    } else {
                        titleId = R.string.horcrux_chat_mute
                    }
                }
            }
        }
        // Falls back to the literal "undefined" when the conversation is missing or is not a
        // channel. shouldShow already hides the item in the non-channel case.
        return titleId?.let {
            context.getString(it)
        } ?: "undefined"

    }

    override fun onClick(context: Context, vchannelId: String): Completable {
        // This item only passes the vchannelId on; onActionMentionOrNot decides what to toggle.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_MENTIONED)
        return ConversationActionHelper.onActionMentionOrNot(vchannelId)
    }

    companion object {
        const val TYPE = "mute"
    }
}
