/*
 * Adds a group conference call entry that is shown only in channel conversations, and only while
 * DIMCoreConfig.VoIPConferenceEnable is set. A click records an enter-meeting trace. It then
 * passes the vchannel id to the registered UI event handler as a conference-call option.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

import kotlin.io.use

class ConferenceCallFunctionItem : AbsFunctionItem() {
    companion object {
        const val TYPE = "voice_conference"
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.horcrux_chat_icon_conference_video_call_group
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_function_conference_video_call_group)
    }

    /**
     * Returns false when there is no team context. The personal Realm is opened only to look up
     * the conversation, and use closes it on every return. That includes the early false when no
     * conversation matches the vchannelId.
     */
    override fun shouldShow(vchannelId: String): Boolean {
        val context = TeamContext.current() ?: return false
        context.personalRealm().use { realm ->
            val conversation = ConversationHelper.fetchByVid(realm, vchannelId) ?: return false
            return conversation.isChannel() && DIMCoreConfig.VoIPConferenceEnable
        }
    }

    override fun onItemClick(activity: Activity, vchannelId: String) {
        // The source attribute is fixed at 0. The media attribute follows the dchatVoIPVideoEnable
        // flag: true gives "video" and false gives "audio".
        StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.TRACE_EVENT_ENTER_VOIP_MEETING, hashMapOf(
                "source" to 0,
                "media" to if (DIM.getConfig().misc.dchatVoIPVideoEnable) "video" else "audio"
        ))
        // If no UI event handler is registered, the click does nothing beyond the trace.
        DIM.getUIEventHandler()?.let {
            it.handle(DIMUIEventHandler.OPT_CLICK_CONFERENCE_CALL, mapOf("vchannelId" to vchannelId), context = activity)
        }
    }

    /**
     * The function id is the same string as the type, "voice_conference".
     */
    override fun getFunctionId() = TYPE

    override fun getFunctionType(): String {
        return TYPE
    }

    override fun getIconUrl(context: Context) = ""

    override fun getSort() = 0
}
