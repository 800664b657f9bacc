/*
 * A toolbar entry for channel conversations that opens the group announcement screen, after first
 * working out from the local conversation record whether the current user may manage the
 * announcement.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.menu

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel

class MenuItemGroupAnnouncement : AbsMessageToolbarMenuItem() {

    override fun shouldShow(context: Context, vchannelId: String): Boolean {
        // Returns false when there is no current team context, no conversation for the id, or
        // isChannel yields null.
        TeamContext.current()?.personalRealm()?.use { realm ->
            ConversationHelper.fetchByVid(realm, vchannelId)?.isChannel()?.let {
                return it
            }
        }
        return false
    }

    override fun getIconResId(): Int {
        return R.drawable.icon_qungonggao
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.horcrux_chat_channel_announcement)
    }

    override fun onClick(context: Context, vchannelId: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_GROUP_ANNOUNCEMENT_CLICK)
        val currentContext = TeamContext.current()
        if (currentContext != null) {
            // Starts true so owners and admins keep management rights; only the non-admin branch
            // below can turn it off.
            var isManageable = true
            currentContext.personalRealm().use { realm ->
                val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
                val channel = conversation?.channel
                // Without a channel record the method returns from inside the use block, so no
                // screen is opened and the realm is still closed.
                channel ?: return
                if (!channel.isOwnerOrAdmin(currentContext.selfUid)) {
                    val modeModel = ChannelModeModel.parse(channel)
                    // A mode that fails to parse is treated like owner-only management, so
                    // non-admins get read-only access in both cases.
                    if (modeModel == null || modeModel.ownerManageOnly) {
                        isManageable = false
                    }
                }
            }
            // Started after the realm is closed, passing only the computed flag.
            GroupAnnouncementActivity.start(context, vchannelId, isManageable)
        }
    }

    override fun getSort(): Int {
        return SORT_FIRST
    }
}
