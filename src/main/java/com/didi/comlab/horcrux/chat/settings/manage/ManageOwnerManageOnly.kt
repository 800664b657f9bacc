/*
 * Supplies a switch row that turns owner-only management on or off for a channel. Whether it shows
 * depends only on the channel's parsed mode. Binding reads the current ownerManageOnly flag and
 * shows it as the switch state. A tap sends a mode request with that flag inverted, and the row
 * stays unclickable until the request completes or fails. Errors are passed to
 * DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers

open class ManageOwnerManageOnly : AbsManageItem() {
    override fun getType(): String {
        return TYPE
    }

    override fun getSort(channel: Channel): Int = 1

    override fun shouldShow(context: Context, channel: Channel): Boolean {
        // A channel whose mode cannot be parsed gets no row.
        ChannelModeModel.parse(channel)?.let {
            return !it.ownerManageOnlyHide
        }
        return false
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        val id = channel.id
        // An unparsable mode is treated as off, so the switch starts unchecked.
        val isOwnerManageOnly = ChannelModeModel.parse(channel)?.ownerManageOnly ?: false
        view.reset()
            .setTitle(R.string.horcrux_chat_channel_up_manage)
            .setDescription(R.string.horcrux_chat_channel_manage_tip)
            .setOption(DIMSettingsItemView.Option.createSwitch(isOwnerManageOnly))
            .setMarginTop(true)
            .setOnItemClickListener { _, _ ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                    StatisticConst.TraceEvent.TRACE_EVENT_ONLY_OWNER_MANAGE)
                // The flag is captured when the row is bound, so every tap sends its negation. For
                // example, if it was bound with true, each tap requests false until the row is
                // bound again.
                val request =
                    ChannelApiRequestBody.ModeSetting(id, !isOwnerManageOnly)
                // With no current team context, the null-safe chain sends nothing and the row
                // stays clickable. The success callback is empty, so this code never changes the
                // switch state after a request succeeds.
                TeamContext.current()?.channelApi()
                    ?.setChannelMode(request)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.doOnSubscribe { view.setEnableClick(false) }
                    ?.doFinally { view.setEnableClick(true) }
                    ?.subscribe({}, { DIMExceptionHandler.handle(it) })
            }
    }

    companion object {
        const val TYPE = "owner_manage_only"
    }
}
