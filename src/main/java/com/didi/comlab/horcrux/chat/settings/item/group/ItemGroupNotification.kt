/*
 * Defines the settings row for channel notification preferences, with the fixed sort value 3,
 * shown only for channel conversations. Binding reads the stored preference for the conversation,
 * turns it into a localized label and shows it next to an arrow. A click records a statistic event
 * and opens the channel notification settings screen for the vchannel id.
 */
package com.didi.comlab.horcrux.chat.settings.item.group

import android.content.Context
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemGroupNotification : AbsSettingsItem() {

  companion object {
    const val TYPE = "group_notification"
  }

  override fun getType(): String {
    return TYPE
  }

  override fun getSort(conversation: Conversation): Int {
    return 3
  }

  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    return conversation.isChannel
  }

  override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
    val vChannelId = conversation.vchannelId
    // The preference comes from ConversationPreferenceHelper. It may be null, in which case no
    // label text is produced.
    val notification = ConversationPreferenceHelper.getNotification(conversation)
    val notificationText = getNotificationDescriptionByType(context, notification)
    view.reset()
      .setOption(DIMSettingsItemView.Option.createValueArrow(notificationText))
      .setTitle(R.string.horcrux_chat_channel_notification_settings)
      .setMarginTop(true)
      .setOnItemClickListener { _, _ ->
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_GROUP_SETTINGS_CLICK_NOTIFACATION_SET)
        HorcruxChatActivityNavigator.startChannelNotificationSettingsActivity(context, vChannelId)
      }
  }

  /**
   * Returns null both for a null type and for any string other than the three known values, so the
   * row's value can be empty.
   */
  private fun getNotificationDescriptionByType(context: Context, notificationType: String?): String? {
    if (notificationType == null) {
      return null
    }
    // The `else -> return null` exits the whole function, so only "mention", "never" or "all"
    // reach getString. For example, "all" gives the notify-all string.
    val notificationTypeResId: Int = when (notificationType) {
      "mention" -> R.string.horcrux_chat_channel_title_notify_mention
      "never" -> R.string.horcrux_chat_channel_title_notify_never
      "all" -> R.string.horcrux_chat_channel_title_notify_all
      else -> return null
    }
    return context.getString(notificationTypeResId)
  }
}
