/*
 * Replaces the stock admin-management row in group management with one that opens
 * RainbowChannelManagerActivity. onBindData styles the row. On tap, it builds an intent carrying
 * the channel's vchannelId and whether the current user owns the channel, records a statistics
 * event, then starts the activity.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage

import android.content.Context
import android.content.Intent
import com.didi.comlab.horcrux.chat.settings.manage.ManageItemAdmin
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didichuxing.rainbow.dim.adapter.R
import com.didichuxing.rainbow.dim.adapter.channel.manager.RainbowChannelManagerActivity

class AdminManageItem: ManageItemAdmin() {

  override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
    view.reset().setTitle(R.string.rainbow_horcrux_chat_channel_manager)
        .setMarginTop(true)
        .setShowDivider(true)
        .setOnItemClickListener { _, _ ->
          TeamContext.current()?.also {
            // A tap does nothing when no TeamContext is current. Otherwise KEY_ENABLE_EDIT is true
            // only for the channel owner, so every other member passes false.
            val intent = Intent(context, RainbowChannelManagerActivity::class.java)
            intent.putExtra(KEY_VCHANNEL_ID, channel.vchannelId)
            intent.putExtra(KEY_ENABLE_EDIT, channel.isOwner(it.selfUid))
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.GROUP_MANAGER_LIST_SW)
            context.startActivity(intent)
          }
        }
  }

  override fun getSort(channel: Channel): Int {
    return 1
  }

  override fun getType(): String {
    return "rainbow_manage_admin"
  }

  /**
   * The row is offered for every channel, whatever the user's role.
   */
  override fun shouldShow(context: Context, channel: Channel): Boolean {
    return true
  }

  companion object {
    private const val KEY_VCHANNEL_ID = "vchannel_id"
    private const val KEY_ENABLE_EDIT = "key_enable_edit"
  }
}
