/*
 * Adds a switch row that mutes or unmutes notifications for one-to-one and file-assistant
 * conversations. Binding sets the switch from the conversation's stored notification preference. A
 * tap sends a trace event and asks ConversationActionHelper to toggle mute for the vchannelId,
 * observing the result on the main thread. The row's clicks are disabled while that request runs,
 * and errors go to DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.chat.settings.item.private_

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationActionHelper
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

open class ItemNotifyNever : AbsSettingsItem() {
    override fun getType(): String = TYPE

    override fun getSort(conversation: Conversation): Int {
        return when {
            // P2P is checked before file assistant, so a conversation matching both checks gets 6.
            conversation.isP2p() -> 6
            conversation.isFileAssistInfo() -> 5

            else -> 1
        }
    }

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isP2p() || conversation.isFileAssistInfo()
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        val vchannelId = conversation.vchannelId
        view.reset().setOption(DIMSettingsItemView.Option.createSwitch(getNotifyNever(conversation)))
                .setTitle(R.string.horcrux_chat_notify_never)
                .setMarginTop(true)
                .setShowDivider(true)
                .setOnItemClickListener { _, _ ->
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_MSG_NOTIFICATION_SET)
                    ConversationActionHelper
                            .onActionMuteOrNot(vchannelId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { view.setEnableClick(false) }
                            .doFinally { view.setEnableClick(true) }
                            .subscribe(Action { }, Consumer {
                                e -> DIMExceptionHandler.handle(context, e)
                            })
                }
    }

    private fun getNotifyNever(conversation: Conversation): Boolean {
        return conversation.run {
            // The switch is on only when a preference exists, the conversation is still valid, and
            // its notification setting is not notify-all. A missing preference therefore reads as
            // off.
            preference != null && isValid() && !NotificationType.isNotifyAll(ConversationPreferenceHelper.getNotification(this))
        }
    }

    companion object {
        const val TYPE = "notify_never"
    }
}
