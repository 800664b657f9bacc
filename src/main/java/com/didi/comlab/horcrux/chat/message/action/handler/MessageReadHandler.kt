/*
 * Supplies the "read" entry in a message's action menu. It offers the read-list view only for the
 * current user's own messages in channels. On tap it records a statistic and opens the
 * received-list screen for that message. shouldShowAction decides whether the entry is visible,
 * getActionItem or getActionNames supply the label and icon, and execute runs when the user picks
 * it.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportReadList
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isLinkMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageReadHandler: MessageActionHandler {

    companion object {
        const val TYPE = "read"
    }

    override fun getActionId(): String
         = ""

    override fun getActionType(): String
         = TYPE

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_read))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_read), "", R.drawable.icon_yidu)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // With no current TeamContext the elvis falls through to false, so the action is hidden.
        // Otherwise every condition must hold: the sender uid equals selfUid, the conversation is
        // a channel, and the message is not special, failed, illegal or a link. A custom message
        // must also support a read list; a plain message passes that last test.
        return TeamContext.current()?.let { context ->
            message.uid == context.selfUid
                    && !conversation.isSpecialMessage(message)
                    && !message.isFailedMessage()
                    && !message.isIllegalMeesage()
                    && !message.isLinkMessage()
                    && conversation.isChannel()
                    && (!message.isCustomMessage() || message.isCustomMessageSupportReadList())
        } ?: false
    }

    override fun getSort(): Int
         = 0

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message,
                         viewModel: MessageViewModel, realm: Realm) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_READLIST)
        // The message key is the only data passed to the received-list screen.
        HorcruxChatActivityNavigator.startMessageReceivedActivity(activity, message.key)
    }
}
