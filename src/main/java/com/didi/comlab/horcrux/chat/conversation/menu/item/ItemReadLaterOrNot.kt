/*
 * Provides the conversation menu entry that turns a conversation's "read later" flag on or off.
 * Both the click action and the title read the current flag from the personal Realm via
 * ConversationHelper. A click asks ConversationActionHelper to set the opposite value and hands
 * back its Completable. The title shows either the "handle later" or the "cancel" label to match
 * the flag.
 */
package com.didi.comlab.horcrux.chat.conversation.menu.item

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.event.HorcruxEventBus

import io.reactivex.Completable

class ItemReadLaterOrNot : AbsConversationActionMenuItem() {

    /**
     * Failures come back as a Completable.error, not a thrown exception: a null TeamContext gives
     * an error naming the type, and a missing conversation gives one naming vchannelId.
     */
    override fun onClick(context: Context, vchannelId: String): Completable {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER)
        return TeamContext.current()?.let { teamContext ->
            teamContext.personalRealm().use {
                // Only the Boolean leaves the use block, so the Realm is closed before any action
                // runs and no Realm object is touched after close.
                ConversationHelper.fetchByVid(it, vchannelId)?.readLater
            }?.let { readLater ->
                if (!readLater) {
                    // Tip id 5 is the "process later" tip
                    if (teamContext.shouldShowTip(5)) {
                        HorcruxEventBus.post("TIP_PROCESS_LATER", null)
                        teamContext.updateLocalTipState(5)
                    }
                    ConversationActionHelper.onActionReadLaterOrNot(vchannelId, true)
                } else {
                    // Cancelling records this second event on top of the one logged at entry, so a
                    // cancel produces two trace events.
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER)
                    ConversationActionHelper.onActionReadLaterOrNot(vchannelId, false)
                }
            } ?: Completable.error(RuntimeException("Cannot find conversation[$vchannelId]"))
        } ?: Completable.error(RuntimeException("Cannot handle ${type}, TeamContext is null"))
    }

    /**
     * The label follows the current flag: readLater true gives the cancel string. A missing team
     * context, Realm or conversation gives the literal "undefined".
     */
    override fun getTitle(context: Context, vchannelId: String): String {
        return TeamContext.current()?.let { teamContext ->
            teamContext.personalRealm()?.use {
                ConversationHelper.fetchByVid(it, vchannelId)?.let { conversation ->
                    if (conversation.readLater) R.string.horcrux_chat_cancel_handle_later else R.string.horcrux_chat_handle_later
                }
            }
        }?.let {
            context.getString(it)
        } ?: "undefined"
    }

    override val type: String
        get() = TYPE

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // The item is offered for every conversation.
        return true
    }

    companion object {

        /**
         * This value is also returned by the type property.
         */
        const val TYPE = "process_later"

    }

}
