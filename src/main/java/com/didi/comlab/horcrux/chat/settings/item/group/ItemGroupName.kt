/*
 * Defines the settings row that opens the channel name editor, with the fixed sort value 2.
 * Whether it shows depends on the channel's restriction flags, the current user's role and the
 * team's admin configuration, combined in enableEditBasicInfo. A click records a statistic event
 * and starts GroupNameEditActivity with the conversation's vchannel id.
 */
package com.didi.comlab.horcrux.chat.settings.item.group

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.profile.channel.GroupNameEditActivity
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOnlyOwnerManage
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemGroupName : AbsSettingsItem() {

  companion object {
    const val TYPE = "group_name"
  }

  override fun getType(): String {
    return TYPE
  }

  override fun getSort(conversation: Conversation): Int {
    return 2
  }

  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    conversation.channel?.let { channel ->
      TeamContext.current()?.let {
        // Needs both a channel and a current TeamContext. If either is null, shouldShow returns
        // false.
        return enableEditBasicInfo(it, channel)
      }
    }
    return false
  }

  override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
    val vChannelId = conversation.vchannelId
    view.reset()
      .setTitle(R.string.horcrux_chat_channel_name)
      .setMarginTop(true)
      .setOption(DIMSettingsItemView.Option.createArrow())
      .setOnItemClickListener { _, _ ->
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_GROUP_SETTINGS_EDIT_NAME)
        GroupNameEditActivity.start(context, vChannelId)
      }
  }

  /**
   * In a restricted channel (deny-leave or owner-only manage), only the owner, or an admin allowed
   * by team config, may edit. Otherwise every member may. For example, an admin in an owner-only
   * channel whose config has basicInfoEdit false gets false, while the same admin in an
   * unrestricted channel gets true.
   */
  private fun enableEditBasicInfo(context: TeamContext, channel: Channel): Boolean {
    val isOwner = channel.isOwner(context.selfUid)
    // Admin rights count only if the team-level admin basicInfoEdit setting is true.
    val isAdmin = channel.isAdmin(context.selfUid) && isAdminCanEditBasicInfo(context)
    return if (channel.isDenyLeaveChannel) {
      isOwner || isAdmin
    } else if (channel.isOnlyOwnerManage) {
      isOwner || isAdmin
    } else {
      true
    }
  }

  private fun isAdminCanEditBasicInfo(context: TeamContext): Boolean {
    // Any null along the config chain counts as not allowed.
    return context.serviceInfo?.channelConfig?.admin?.basicInfoEdit ?: false
  }
}
