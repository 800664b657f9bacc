/*
 * Menu item of type pin, shown for every conversation. Its title switches between unpin and stick
 * on top based on the conversation's pinned flag. A click logs two events and returns the toggle
 * Completable from ConversationActionHelper.
 */
package com.didi.comlab.horcrux.chat.conversation.menu.item

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import io.reactivex.Completable

class ItemPinOrNot : AbsConversationActionMenuItem() {
    override val type: String = "pin"

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        return true
    }

    override fun getTitle(context: Context, vchannelId: String): String {
        // Stays null, giving the literal "undefined" title, when there is no current team, no
        // personal Realm, or no matching conversation.
        var titleId: Int? = null
        TeamContext.current()?.personalRealm()?.use { realm ->
            ConversationHelper.fetchByVid(realm, vchannelId)?.let {
                // For example, pinned true gives horcrux_chat_unpin and pinned false gives
                // stick_on_top.
                titleId = if (it.pinned) R.string.horcrux_chat_unpin else R.string.stick_on_top
            }
        }
        return titleId?.let {
            context.getString(it)
        } ?: "undefined"
    }

    override fun onClick(context: Context, vchannelId: String): Completable {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_PIN)
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_LIST_STICK_ON_TOP_CLICK)
        return ConversationActionHelper.onActionPinOrNot(vchannelId)
    }

    companion object {
        /**
         * Must equal type, since registerByConfigJson maps this string to ItemPinOrNot.
         */
        const val TYPE = "pin"
    }
}
