/*
 * Builds the channel-management row that shows and flips whether admins may recall messages, and
 * shows it only to the channel owner. onBindData reads the current flag from the parsed channel
 * mode and binds a switch row to it. A click traces a statistic, then sends a mode update with the
 * flipped value through the team's channel API and observes the result on the Android main thread.
 * Success does nothing, and errors go to the shared exception handler.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.settings.manage.ManageItemRecall
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didichuxing.rainbow.dim.adapter.R

import io.reactivex.android.schedulers.AndroidSchedulers

class AdminRecallItem : ManageItemRecall() {

    companion object {}

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // When the mode cannot be parsed, the view is neither reset nor bound, so it keeps
        // whatever it last showed.
        ChannelModeModel.parse(channel)?.run {
            // Captured once at bind time; the click handler always works from this value, not from
            // the switch's live state.
            val adminRecall = allowAdminRecallMsg
            view.reset()
                    .setTitle(R.string.rainbow_horcrux_chat_channel_management_admin_recall)
                    .setMarginTop(true)
                    .setDescription(if (adminRecall) R.string.rainbow_horcrux_chat_channel_management_admin_recall_tip_open
                    else R.string.rainbow_horcrux_chat_channel_management_admin_recall_tip_close)
                    .setOption(DIMSettingsItemView.Option.createSwitch(adminRecall))
                    .setOnItemClickListener { _, _ ->
                        TeamContext.current()?.run {
                            // Sends the negation of the bound value, e.g. currently allowed (true)
                            // sends recallMessage = false.
                            val setting = ChannelApiRequestBody.ModeSetting(channelId = channel.id, recallMessage = adminRecall.not())
                            // The event is chosen from the value before the change: currently
                            // allowed traces ADMIN_RECALL_ALLOW, otherwise ADMIN_RECALL_UNALLOW.
                            val event = if (adminRecall) StatisticConst.TraceEvent.ADMIN_RECALL_ALLOW else StatisticConst.TraceEvent.ADMIN_RECALL_UNALLOW
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, event)
                            // ResponseToResult maps the raw response before it reaches the
                            // subscriber, and the subscription is not kept anywhere.
                            channelApi().setChannelMode(setting)
                                    .map(ResponseToResult())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, {
                                        // Only failures get handling; the success callback is
                                        // empty.
                                        DIMExceptionHandler.handle(it)
                                    })
                        }
                    }
        }
    }

    /**
     * Without a current team context the row is hidden; otherwise only the owner sees it.
     */
    override fun shouldShow(context: Context, channel: Channel): Boolean = TeamContext.current()?.run {
        channel.isOwner(selfUid)
    } ?: false

    /**
     * Position among the management rows; other rows here use 2, 5 and 6.
     */
    override fun getSort(channel: Channel) = 4

    override fun getType() = "rainbow_manage_recall"
}
