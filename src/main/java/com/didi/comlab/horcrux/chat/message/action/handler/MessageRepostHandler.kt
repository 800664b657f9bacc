/*
 * Supplies the repost action that forwards one message to another chat. shouldShowAction decides
 * from the message type whether the entry is offered, getActionItem builds the menu entry, and
 * execute records a click event and passes the message's channel and key to ForwardPicker. The
 * handler holds no fields, so nothing is shared between calls and the methods can run in any
 * order.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.custom.isCustomMessageSupportRePost
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isInteractiveMessage
import com.didi.comlab.horcrux.core.data.extension.isRedEnvelopeMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.extension.isVoipConferenceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageRepostHandler : MessageActionHandler {
    /**
     * Returns a one-element array holding the same localized label that getActionItem shows.
     */
    override fun getActionNames(activity: Activity) = arrayOf(activity.getString(R.string.horcrux_chat_action_repost))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem =
            MessageActionItem(activity.getString(R.string.horcrux_chat_action_repost), "", R.drawable.icon_caozuo_fenxiang)

    /**
     * All clauses must hold: failed, illegal, voice, interactive, red-envelope and VoIP conference
     * messages are excluded. A custom message passes only when isCustomMessageSupportRePost is
     * true. For example, a custom message without repost support gets false from the last clause
     * even though every earlier clause passes.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message) =
            !message.isFailedMessage()
            && !message.isIllegalMeesage()
            && !message.isVoiceMessage()
            && !message.isInteractiveMessage()
            && !message.isRedEnvelopeMessage()
            && !message.isVoipConferenceMessage()
            && (!message.isCustomMessage() || message.isCustomMessageSupportRePost())

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // A null subtype is replaced with an empty string, so the event map never carries a null
        // value. The category argument is null here, unlike the star handler, which passes a
        // message category.
        StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.MSG_LIST_FORWARD_CK,
                hashMapOf("subtype" to (message.subtype ?: "")))
        // Only this message is forwarded: its key goes into a one-item list, along with the
        // vchannelId of the channel it came from.
        ForwardPicker.forwardMessages(activity, message.vchannelId, arrayListOf(message.key))
    }

    /**
     * TYPE "forward" identifies this action, while getActionId returns an empty string and getSort
     * returns 0.
     */
    override fun getActionType() = TYPE

    override fun getActionId() = ""

    override fun getSort(): Int
         = 0

    companion object {
        const val TYPE = "forward"
    }
}
