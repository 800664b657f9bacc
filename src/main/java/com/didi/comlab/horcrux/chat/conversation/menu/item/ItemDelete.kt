/*
 * Menu item of type delete, shown for every conversation. On click it logs two statistics events
 * and returns the deletion Completable from ConversationActionHelper for the given vchannelId.
 */
package com.didi.comlab.horcrux.chat.conversation.menu.item

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import io.reactivex.Completable

class ItemDelete : AbsConversationActionMenuItem() {
    override val type: String = "delete"

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        return true
    }

    override fun getTitle(context: Context, vchannelId: String): String {
        return context.getString(R.string.horcrux_chat_delete_conversation)
    }

    override fun onClick(context: Context, vchannelId: String): Completable {
        // These events are logged when onClick runs, before any caller subscribes to the returned
        // Completable.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_DELETE)
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_LIST_REMOVE_CLICK)
        return ConversationActionHelper.onActionDelete(vchannelId)
    }

    companion object {
        /**
         * Matches type and is the string that registerByConfigJson maps to this item.
         */
        const val TYPE = "delete"
    }
}
