/*
 * Offers the di action only on the current user's own normal or announcement messages in ordinary
 * conversations. When chosen, it records two statistic events and forwards the message key to the
 * UI event handler to start a receipt request. Visibility depends on TeamContext.current(), so
 * without a current team context the action is hidden.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceCat
import com.didi.comlab.horcrux.chat.statistic.StatisticConst.TraceEvent
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAnnouncementMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isOrangeAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isOrangeInfo
import com.didi.comlab.horcrux.core.data.extension.isRobot
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isSystemInfo
import com.didi.comlab.horcrux.core.data.extension.blockOrBeBlocked
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import io.realm.Realm

class MessageDiHandler : MessageActionHandler {

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    override fun getSort(): Int = 0

    override fun getActionNames(activity: Activity): Array<out String> = arrayOf(activity.getString(R.string.horcrux_chat_action_di))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_di), "", R.drawable.ic_conversation_di)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // With no current team context, both the self-message and self-vchannel checks are
        // impossible, so the action is hidden.
        val context = TeamContext.current() ?: return false
        val isSelfMessage = message.uid == context.selfUid
        // A conversation with a null vchannel compares null to the uid and yields false, so it is
        // not treated as the self vchannel.
        val isSelfVChannel = context.selfUid == conversation.vchannel?.id
        // Every condition must hold. The message must be sent by self, sendable and not special.
        // The conversation must not be any of the listed assistant, system or robot kinds, must
        // not be blocked either way and must not be the user's own vchannel. For example, your own
        // normal message in a robot conversation returns false.
        return (message.isNormalMeesage() || message.isAnnouncementMessage()) && !conversation.isSpecialMessage(message) && !message.isFailedMessage() &&
                !message.isIllegalMeesage() && !conversation.isOrangeInfo() && !conversation.isOrangeAssistInfo() &&
                !conversation.isSystemInfo() && !conversation.isFileAssistInfo() && !conversation.blockOrBeBlocked() &&
                !conversation.isRobot() && !isSelfVChannel && isSelfMessage

    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // Both events are recorded before the validity check, so they are logged even when
        // execution stops early.
        StatisticUtil.traceEvent(TraceCat.TRACE_CAT_MESSAGE, TraceEvent.TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT)
        StatisticUtil.traceEvent(TraceEvent.MESSAGE_ACTION_REQUEST_RECRIPT_CLICK)
        // A Realm object that is no longer valid, for example after deletion, cannot have its
        // fields read, so message.key is not accessed in that case.
        if(!message.isValid){
            Herodotus.w("NotificationMessage not valid when handle ActionDi")
            return
        }
        // If no UI event handler is registered, the safe call skips the request and nothing is
        // reported to the user.
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_START_REQUEST_RECEIPT,mapOf(
                "messageKey" to message.key), null, activity)


    }

    companion object {
        const val TYPE = "di"
    }

}
