/*
 * Input-panel red-packet item whose visibility depends on the conversation kind and whose click is
 * handed to the host's UI event handler. shouldShow looks the conversation up in the personal
 * realm, which is closed when the lookup ends. Channels are always allowed. A non-channel must be
 * a person-to-person chat that is not an assistant, system or info kind, not with the current
 * user, and whose user's empStatus is not 4. onItemClick records a trace event and then passes the
 * vchannelId to the handler.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isOrangeAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isOrangeInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.extension.isSystemInfo
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

class RedPacketFunctionItem : AbsFunctionItem() {

    companion object {
        const val TYPE = "red_packet"
    }

    override fun shouldShow(vchannelId: String): Boolean {
        // With no current team context the item is hidden.
        val teamContext = TeamContext.current() ?: return false
        // use closes the realm whichever branch returns; return@use leaves only the lambda and
        // becomes the result.
        return teamContext.personalRealm().use {
            val conversation = ConversationHelper.fetchByVid(it, vchannelId)
                    ?: return@use false
            // Channels skip every check below and are shown.
            if (!conversation.isChannel) {
                if (!conversation.isP2p
                        || conversation.isFileAssistInfo
                        || conversation.isOrangeAssistInfo
                        || conversation.isSystemInfo
                        || conversation.isOrangeInfo) {
                    return@use false
                }
                if (conversation.user?.id == teamContext.selfUid) {
                    return@use false
                }
                // A null user makes this comparison false, so this check alone does not hide the
                // item.
                if (conversation.user?.empStatus == 4) {
                    return@use false
                }
            }
            true
        }
    }

    override fun onItemClick(activity: Activity, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_RED_PACKET)
        // When no UI event handler is set, the safe call makes the click do nothing beyond the
        // trace event; the handler receives the conversation id under the key "vchannelId".
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_RED_ENVELOPE_MENU,
                mapOf("vchannelId" to vchannelId), context = activity)
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.ic_menu_redpack
    }

    override fun getFunctionId(): String {
        return ""
    }

    override fun getFunctionType(): String = TYPE

    override fun getIconUrl(context: Context): String = ""

    override fun getSort(): Int = 0

    override fun getTitle(context: Context): String =
            context.getString(R.string.horcrux_chat_function_red_packet)

}
