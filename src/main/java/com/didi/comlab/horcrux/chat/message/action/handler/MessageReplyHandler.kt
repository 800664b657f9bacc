/*
 * Supplies the "reply" message action: it is offered for most delivered messages from any sender.
 * When chosen, it logs the click with the message subtype and asks the MessageViewModel to open
 * the reply layout for that message.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportReply
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isRobotMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.extension.isVoipConferenceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageReplyHandler: MessageActionHandler {

    companion object {
        const val TYPE = "reply"
    }

    override fun getActionId(): String
         = ""

    override fun getActionType(): String
         = TYPE

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_reply))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_reply), "", R.drawable.icon_caozuo_huifu)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // Unlike the read and recall actions, this check ignores who sent the message and needs no
        // TeamContext. Special, failed and illegal messages are excluded, as are robot, voice and
        // VoIP conference messages. A custom message is kept only when its type supports reply.
        return !conversation.isSpecialMessage(message)
                && !message.isFailedMessage()
                && !message.isIllegalMeesage()
                && !message.isRobotMessage()
                && !message.isVoiceMessage()
                && !message.isVoipConferenceMessage()
                && (!message.isCustomMessage() || message.isCustomMessageSupportReply())
    }

    override fun getSort(): Int
         = 0

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message,
                         viewModel: MessageViewModel, realm: Realm) {
        // The event is traced with no category. A null subtype is sent as an empty string, so the
        // map value is never null.
        StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.MSG_LIST_REPLY_CK, hashMapOf("subtype" to (message.subtype ?: "")))
        // Only the view model is touched here; nothing is written through realm.
        viewModel.showReplyLayout(message)
    }
}
