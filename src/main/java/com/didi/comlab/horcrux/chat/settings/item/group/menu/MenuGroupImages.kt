/*
 * Provides the images entry of the group settings header, shown for conversations that pass
 * isChannel. Its view is a header menu item whose click logs a trace event and then opens the
 * channel image list for the given channel id.
 */
package com.didi.comlab.horcrux.chat.settings.item.group.menu

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMGroupSettingsHeaderMenuItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class MenuGroupImages : AbsGroupSettingsMenu() {

    companion object {
        const val TYPE = "images"
    }

    override fun shouldShow(context: Context, conversation: Conversation) = conversation.isChannel()

    /**
     * Sort key 2, after announcement (1) and before files (3).
     */
    override fun getSort() = 2

    override fun getType() = TYPE

    override fun getView(context: Context, vchannelId: String): View {
        return DIMGroupSettingsHeaderMenuItemView(context)
                .setMenuTitle(R.string.horcrux_chat_channel_image)
                .setMenuIcon(R.drawable.ic_img)
                .setMenuItemClickListener {
                    StatisticUtil.traceEvent(
                            StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                            StatisticConst.TraceEvent.TRACE_EVENT_GROUP_ALBUM)
                    // Navigation goes through HorcruxChatActivityNavigator instead of a start
                    // method on the target activity, using the channel id captured from getView.
                    HorcruxChatActivityNavigator.startChannelImagesListActivity(context, vchannelId)
                }
    }
}
