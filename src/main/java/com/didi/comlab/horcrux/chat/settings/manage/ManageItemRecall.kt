/*
 * Owner-only settings switch that toggles whether admins may recall messages. onBindData reads
 * allowAdminRecallMsg from the parsed channel mode to choose the description text and the switch
 * state. A click records a trace event and sends the inverted flag to setChannelMode. The item is
 * disabled while the request runs. Nothing is written locally here on success.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers

open class ManageItemRecall : AbsManageItem() {
    override fun getType(): String = TYPE

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // If the mode cannot be parsed, the view is neither reset nor bound.
        ChannelModeModel.parse(channel)?.run {
            val switch: Int =
                if (allowAdminRecallMsg) {
                    R.string.horcrux_chat_channel_management_admin_recall_tip_open
                } else {
                    R.string.horcrux_chat_channel_management_admin_recall_tip_close
                }
            view.reset()
                    .setTitle(R.string.horcrux_chat_channel_management_admin_recall)
                    .setMarginTop(true)
                    .setDescription(switch)
                    .setOption(DIMSettingsItemView.Option.createSwitch(allowAdminRecallMsg))
                    .setOnItemClickListener { _, _ ->
                        TeamContext.current()?.run {
                            // Sends the opposite of the value read at bind time. For example,
                            // allowAdminRecallMsg true sends recallMessage = false.
                            val modeSetting = ChannelApiRequestBody.ModeSetting(channel.id, recallMessage = !allowAdminRecallMsg)
                            // The event is chosen from the state before the toggle: true traces
                            // ADMIN_RECALL_ALLOW, and false traces ADMIN_RECALL_UNALLOW.
                            val event: String =
                                if (allowAdminRecallMsg) {
                                    StatisticConst.TraceEvent.ADMIN_RECALL_ALLOW
                                } else {
                                    StatisticConst.TraceEvent.ADMIN_RECALL_UNALLOW
                                }
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, event)
                            channelApi().setChannelMode(modeSetting)
                                    .map(ResponseToResult())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe {
                                        // Blocks further clicks while the request is in flight.
                                        view.setEnableClick(false)
                                    }
                                    .doFinally {
                                        // Runs on both success and error, so the item is always
                                        // clickable again.
                                        view.setEnableClick(true)
                                    }
                                    .subscribe({

                                    }, {
                                        // Success does nothing here. Failures go to the handler,
                                        // with no activity passed.
                                        DIMExceptionHandler.handle(it)
                                    })

                        }
                    }
        }
    }

    override fun shouldShow(context: Context, channel: Channel): Boolean {
        TeamContext.current()?.run {
            // Only the owner sees this item, and with no current team it is hidden.
            return channel.isOwner(selfUid)
        } ?: return false
    }

    /**
     * Same fixed sort value as the dissolve item.
     */
    override fun getSort(channel: Channel): Int {
        return 4
    }

    companion object {

        const val TYPE = "manage_recall"
    }
}
