/*
 * Offers a "multi select" action on a message that switches the message list's view model into its
 * selection mode. The item always has the same label and icon. shouldShowAction filters out
 * message kinds the action does not apply to, and execute traces a statistics event before calling
 * updateMode on the shared MessageViewModel. No network request is made here.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isInteractiveMessage
import com.didi.comlab.horcrux.core.data.extension.isRedEnvelopeMessage
import com.didi.comlab.horcrux.core.data.extension.isVoipConferenceMessage
import com.didi.comlab.horcrux.core.data.extension.isVoipMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

class MessageMultiChooseHandler : MessageActionHandler {
    override fun getActionType(): String {
        return TYPE
    }

    override fun getActionId(): String {
        return ""
    }

    /**
     * Only one label exists because this action has no on and off states.
     */
    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_multi_select))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_multi_select), "", R.drawable.icon_caozuo_duoxuan)
    }

    override fun getSort(): Int {
        return 0
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // Excludes failed, interactive, illegal, red envelope, VoIP, VoIP conference and custom
        // messages; unlike the mark and ok actions it does not consult isSpecialMessage on the
        // conversation.
        return !message.isFailedMessage() && !message.isInteractiveMessage()  && !message.isIllegalMeesage() && !message.isRedEnvelopeMessage() && !message.isVoipConferenceMessage() && !message.isVoipMessage() && !message.isCustomMessage()
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // actionName, conversation and realm are not used; the statistic is traced before the mode
        // change.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_MULT_SELECT)
        // mode 2 switches the message list into multi-select, starting from this message
        viewModel.updateMode(2, message.key)
    }

    companion object {
        const val TYPE = "multi_choose"
    }

}
