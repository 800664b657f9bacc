/*
 * Builds the copy entry of a message's long-press action menu, decides when it is offered and,
 * when chosen, puts a text form of the message on the clipboard. The menu label from getActionItem
 * and the name from getActionNames come from the same string resource. The caller is expected to
 * check shouldShowAction before calling execute. Execution first records statistics, then picks
 * the text to copy, hands it to ClipboardHelper and confirms with a toast.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageViewItem
import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportCopy
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ClipboardHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.getCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isAnnouncementMessage
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isRobotMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.NetworkUtil
import io.realm.Realm
import java.util.Date

class MessageCopyHandler : MessageActionHandler {

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    override fun getSort(): Int = 0

    override fun getActionNames(activity: Activity): Array<out String> = arrayOf(activity.getString(R.string.horcrux_chat_action_copy))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_copy), "", R.drawable.icon_caozuo_fuzhi)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // A robot message always passes, because the final OR stands outside every other check, so
        // even a failed robot message returns true. Any other message must not be special in this
        // conversation, not failed and not illegal. It must also be normal, an announcement, or a
        // custom message whose type supports copy; && binds tighter than ||, so the custom-support
        // check applies only to custom messages.
        return (!conversation.isSpecialMessage(message) && !message.isFailedMessage() && ((message.isNormalMeesage() ||
                message.isAnnouncementMessage() ||
                message.isCustomMessage() && message.isCustomMessageSupportCopy()) && !message.isIllegalMeesage())
                || message.isRobotMessage())
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // The uid falls back to "unknown" when no team context is current, so the event is still
        // recorded.
        StatisticUtil.traceEvent(TraceCat.TRACE_CAT_MESSAGE, TraceEvent.TRACE_EVENT_MSG_CLICK_COPY, hashMapOf(
                "time" to DateUtil.parseStdDatetime(Date()),
                "uid" to(TeamContext.current()?.selfUid ?: "unknown"),
                "ua" to NetworkUtil.getUserAgent(activity),
                "os_type" to "Android"))
        // Announcements record this second event in addition to the general copy event above.
        if (message.isAnnouncementMessage()) {
            StatisticUtil.traceEvent(TraceCat.TRACE_CAT_CHANNEL_ANNOUNCEMENT,
                    TraceEvent.TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY)
        }
        // Custom messages copy the summary rendered for ViewType.COPY and become an empty string
        // when the message has no custom payload or no view item. Other messages copy
        // message.text, which may be null and is passed through as null by text?.toString().
        val text = if (message.isCustomMessage()) {
            message.getCustomMessage()?.let {
                message.getCustomMessageViewItem()?.displaySummary(activity, ViewType.COPY, it)
            } ?: ""
        } else message.text
        ClipboardHelper.copyMessage(activity, text?.toString(), message)
        // The confirmation toast is shown without checking the result of the clipboard call.
        activity.toast(R.string.horcrux_chat_message_copied)
    }

    companion object {
        const val TYPE = "copy"
    }

}
