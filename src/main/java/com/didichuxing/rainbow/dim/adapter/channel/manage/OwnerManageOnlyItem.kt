/*
 * Builds the switch row that limits channel management to the owner and admins. Visibility depends
 * only on the parsed channel mode: the row is hidden when parsing fails, when leaving the channel
 * is denied, or when the mode asks to hide this option. There is no role check here. A click
 * traces a statistic and sends a mode update with the flipped flag. The result is observed on the
 * Android main thread, and only errors are handled.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.settings.manage.ManageOwnerManageOnly
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didichuxing.rainbow.dim.adapter.R

import io.reactivex.android.schedulers.AndroidSchedulers

class OwnerManageOnlyItem : ManageOwnerManageOnly() {

    override fun shouldShow(context: Context, channel: Channel): Boolean = ChannelModeModel.parse(channel)?.run {
        channel.isDenyLeaveChannel.not() && ownerManageOnlyHide.not()
    } ?: false

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        val channelId = channel.id
        // A mode that fails to parse is shown as switched off.
        val ownerManageOnly = ChannelModeModel.parse(channel)?.ownerManageOnly ?: false
        view.reset()
                .setTitle(R.string.rainbow_horchux_chat_only_owner_admin_manage)
                .setDescription(R.string.rainbow_horcrux_chat_channel_management_manage_tip_open)
                .setOption(DIMSettingsItemView.Option.createSwitch(ownerManageOnly))
                .setMarginTop(false)
                .setOnItemClickListener { _, _ ->
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                            StatisticConst.TraceEvent.TRACE_EVENT_ONLY_OWNER_MANAGE)
                    // Flips the value read at bind time, e.g. a bound false sends ownerManageOnly
                    // = true.
                    val setting = ChannelApiRequestBody.ModeSetting(channelId = channelId, ownerManageOnly = !ownerManageOnly)
                    (TeamContext.current()?.channelApi()?.setChannelMode(setting))?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({
                            }, {
                                // The statistic is traced even if there is no team context, in
                                // which case the safe calls skip the request silently.
                                DIMExceptionHandler.handle(it)
                            })
                }
    }

    /**
     * Sorts ahead of the other management rows here, which use 4, 5 and 6.
     */
    override fun getSort(channel: Channel) = 2
}
