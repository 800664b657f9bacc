/*
 * Supplies the channel settings row that lets the current owner transfer ownership to another
 * member. shouldShow decides whether the row appears from the current team context and the
 * channel's parsed mode. onBindData then sets the row's title and margin, and makes a tap log a
 * trace event and open the group member list for the channel.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.GroupMemberListActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel

open class ManageItemTransferOwner : AbsManageItem() {
    override fun getType(): String {
        return TYPE
    }

    override fun getSort(channel: Channel): Int = 3

    override fun shouldShow(context: Context, channel: Channel): Boolean {
        // The row shows only if all of these hold: a current team context exists, the channel mode
        // parses, leaving is not denied, ownerManageOnlyHide is false, the current user owns the
        // channel and memberCount is above 1. For example, an owner alone in a channel
        // (memberCount 1) does not see it.
        TeamContext.current()?.let { teamContext ->
            ChannelModeModel.parse(channel)?.let {
                if (!channel.isDenyLeaveChannel() && !it.ownerManageOnlyHide && channel.isOwner(teamContext.selfUid) &&
                    channel.memberCount > 1) {
                    return true
                }
            }
        }
        return false
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // The id is read once at bind time, so the click opens the list for the channel this view
        // was bound to.
        val vchannelId = channel.vchannelId
        view.reset()
            .setTitle(R.string.horcrux_chat_channel_trans_up)
            .setMarginTop(true)
            .setOnItemClickListener { _, _ ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                    StatisticConst.TraceEvent.TRACE_EVENT_VIEW_CHANGE_OWNER_LIST)
                GroupMemberListActivity.start(context,
                    vchannelId,
                    1,
                    false)
            }
    }

    companion object {
        const val TYPE = "transfer_owner"
    }
}
