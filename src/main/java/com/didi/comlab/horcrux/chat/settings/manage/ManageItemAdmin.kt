/*
 * Adds an always-visible group manager row with sort value 0 that opens the group manager screen
 * for the channel; its type string is also the config key the registry maps.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.manager.GroupManagerActivity
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel

open class ManageItemAdmin : AbsManageItem() {

    override fun getType(): String = TYPE

    override fun getSort(channel: Channel): Int = 0

    override fun shouldShow(context: Context, channel: Channel): Boolean = true


    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        view.reset()
                .setTitle(R.string.horcrux_chat_group_manager)
                .setMarginTop(true)
                .setShowDivider(true)
                .setOption(DIMSettingsItemView.Option.createArrow())
                .setOnItemClickListener { _, _ ->
                    TeamContext.current()?.let {
                        // Runs only when there is a current team context, whose self uid sets the
                        // owner flag passed to the screen; with no context, a tap does nothing.
                        GroupManagerActivity.start(context, channel.vchannelId, channel.isOwner(it.selfUid))
                        // Recorded after the start call, only for taps that reached it.
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_MANAGER_LIST_SW)
                    }
                }
    }

    companion object {
        const val TYPE = "channel_admin"
    }
}
