/*
 * Adds a "to issue" action to the message menu, and shouldShowAction limits it to a few message
 * kinds. execute records a click event and asks MessageUtils.checkMessageToIssue to turn the
 * message into issue data. When that returns null it shows an "unsupported" dialog; otherwise it
 * hands the data to the DIM UI event handler.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.handler.MessageActionHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.MessageUtils
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageToIssueActionHandler : MessageActionHandler {
    override fun getActionId(): String {
        return ""
    }

    override fun getActionType(): String {
        return "message_to_issue"
    }

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_to_issue))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_to_issue), "", R.drawable.horcrux_chat_ic_message_action_to_issue)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // This is narrower than the star action. Only normal, file, voice and "location"-subtype
        // messages qualify, and failed or illegal messages are excluded even when their kind
        // matches.
        return !message.isFailedMessage() && (
                message.isNormalMeesage() || message.isFileMessage() || message.isVoiceMessage() || (message.subtype == "location"))
                && !message.isIllegalMeesage()
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // add statistic
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_QA_TOOL)

        // The check gets a one-key list, and a null result is the only signal that the message
        // cannot become an issue.
        val data = MessageUtils.checkMessageToIssue(activity, listOf(message.key))
        if (data == null) {
            // The dialog has just a title and one right-hand OK button, so the user can only
            // dismiss it.
            DIMCommonAlertDialog.Builder(activity).apply {
                title(R.string.horcrux_chat_to_issue_unsupported)
                rightButtonText(R.string.horcrux_chat_ok)
            }.build().show()
        } else {
            // This second event is traced only on the success path, after the generic click event
            // above.
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_ACTION_ISSUE_CLICK)
            // If getUIEventHandler returns null, the ?. skips the hand-off and nothing visible
            // happens. Otherwise the data travels under the key "data" with event code 10008.
            DIM.getUIEventHandler()?.handle(10008, mapOf("data" to data), context = activity)
        }
    }
    override fun getSort() = 0
}
