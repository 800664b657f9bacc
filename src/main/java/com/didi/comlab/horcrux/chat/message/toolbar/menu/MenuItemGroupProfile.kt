/*
 * A toolbar entry shown only for channel conversations that records a conversation-category trace
 * event and then opens the conversation settings screen; it sorts after SORT_FIRST items.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.menu

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

class MenuItemGroupProfile : AbsMessageToolbarMenuItem() {

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // The realm is closed by use; a missing team context, a missing conversation or a null
        // isChannel result all fall through to false.
        TeamContext.current()?.personalRealm()?.use { realm ->

            ConversationHelper.fetchByVid(realm, vchannelId)?.isChannel()?.let {
                return it
            }
        }
        return false
    }

    override fun getIconResId(): Int {
        return R.drawable.icon_qunzhanghao
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.horcrux_chat_chat_settings)
    }

    override fun onClick(context: Context, vchannelId: String) {
        // The click is traced before the settings screen is started.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_GROUP_SETTINGS)
        ConversationSettingsHostActivity.start(context, vchannelId)
    }

    override fun getSort(): Int {
        return SORT_SECOND
    }
}
