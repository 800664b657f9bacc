/*
 * Defines the settings row that opens the group management screen for a channel conversation. It
 * appears only when the current user owns or administers the channel, and it has the fixed sort
 * value 7. A click records a statistic event and starts GroupManagementHostActivity with the
 * conversation's vchannel id.
 */
package com.didi.comlab.horcrux.chat.settings.item.group

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.settings.GroupManagementHostActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemGroupManagement : AbsSettingsItem() {

  companion object {
    const val TYPE = "group_management"
  }

  override fun getType(): String {
    return TYPE
  }

  override fun getSort(conversation: Conversation): Int {
    return 7
  }

  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    // Each nested let returns early only when its value is non-null. A conversation without a
    // channel, or a missing current TeamContext, falls through to false.
    conversation.channel?.let { channel ->
      TeamContext.current()?.let {
        return channel.isOwnerOrAdmin(it.selfUid)
      }
    }
    return false
  }

  override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
    val vChannelId = conversation.vchannelId
    view.reset()
      .setTitle(R.string.horcrux_chat_channel_management)
      .setMarginTop(true)
      .setOption(DIMSettingsItemView.Option.createArrow())
      .setOnItemClickListener { _, _ ->
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_GROUP_MANAGEMENT)
        // The context passed to onBindData is used to start the activity, so it must be able to
        // launch activities.
        GroupManagementHostActivity.start(context, vChannelId)
      }
  }
}
