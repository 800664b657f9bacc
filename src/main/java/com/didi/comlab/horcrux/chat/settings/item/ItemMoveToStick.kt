/*
 * Defines the settings row that pins or unpins a conversation. It is shown for one-to-one chats,
 * channels and the file assistant, and its sort value depends on which of these the conversation
 * is. Binding shows a switch set from the conversation's pinned flag. A click records a statistic
 * event and then sends the pin toggle request for the conversation's vchannel id.
 */
package com.didi.comlab.horcrux.chat.settings.item

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

open class ItemMoveToStick : AbsSettingsItem() {

  companion object {
    const val TYPE = "pin"
  }

  override fun getType(): String {
    return TYPE
  }

  /**
   * The branches are checked in order, and the first match wins. For example, a channel that is
   * not P2P or file assistant gets 5. The fallback of 1 only applies to conversations that
   * shouldShow already hides.
   */
  override fun getSort(conversation: Conversation): Int {
    return when {
      conversation.isP2p -> 4
      conversation.isFileAssistInfo -> 3
      conversation.isChannel -> 5
      else -> 1
    }
  }

  override fun shouldShow(context: Context, conversation: Conversation): Boolean {
    return conversation.isP2p || conversation.isChannel || conversation.isFileAssistInfo
  }

  override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
    // The id is read once at bind time. The click handler uses this captured value, not the
    // conversation object.
    val vChannelId = conversation.vchannelId
    // The switch shows conversation.pinned as it was when the row was bound. This handler never
    // flips the switch itself, so the row shows the new state only after it is bound again.
    view.reset()
      .setOption(DIMSettingsItemView.Option.createSwitch(conversation.pinned))
      .setTitle(R.string.horcrux_chat_stick_message)
      .setMarginTop(true)
      .setShowDivider(true)
      .setOnItemClickListener { _, _ ->
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_PIN_SET)
        // Clicks stay disabled while the pin request is running
        ConversationActionHelper.onActionPinOrNot(vChannelId)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe { view.setEnableClick(false) }
          .doFinally { view.setEnableClick(true) }
          .subscribe(Action {}, Consumer { error ->
            DIMExceptionHandler.handle(error)
          })
      }
  }
}
