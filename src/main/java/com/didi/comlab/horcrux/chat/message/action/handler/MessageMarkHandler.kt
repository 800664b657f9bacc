/*
 * Offers a single toggle that pins ("mark") or unpins a chat message on the server. The label from
 * getActionItem and the request sent by execute both depend only on whether message.pinId is null,
 * so they agree for the same message. execute records a statistics event, then runs the pin or
 * unpin call built by onActionPinOrNot on the current TeamContext. It observes that call on the
 * Android main thread and passes any error to DIMExceptionHandler. A successful response is
 * ignored, and this class never changes pinId itself.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.extension.isVoipConferenceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class MessageMarkHandler : MessageActionHandler {
    override fun getActionType(): String {
        return TYPE
    }

    override fun getActionId(): String {
        return ""
    }

    /**
     * Lists both labels this action can show, mark first and cancel mark second, matching the two
     * items getActionItem can build.
     */
    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_mark), activity.getString(R.string.horcrux_chat_action_cancel_mark))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        // A null pinId means the message is not pinned yet, so the mark label is offered; any
        // non-null pinId offers cancel mark with the same icon.
        if (message.pinId == null){
            return MessageActionItem(activity.getString(R.string.horcrux_chat_action_mark), "", R.drawable.horcrux_chat_ic_mark)
        } else {
            return MessageActionItem(activity.getString(R.string.horcrux_chat_action_cancel_mark), "", R.drawable.horcrux_chat_ic_mark)
        }
    }

    override fun getSort(): Int {
        return 0
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // Hidden for special messages of the conversation and for failed, illegal, voice, VoIP
        // conference and custom messages; every one of these checks must be false for the action
        // to show.
        return !conversation.isSpecialMessage(message)
                && !message.isFailedMessage()
                && !message.isIllegalMeesage()
                && !message.isVoiceMessage()
                && !message.isVoipConferenceMessage()
                && !message.isCustomMessage()
    }

    @SuppressLint("CheckResult")
    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // The traced event mirrors the branch in onActionPinOrNot: a null pinId is recorded as a
        // pin click, otherwise as a cancel pin click.
        if (message.pinId == null){
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_PIN)
        } else {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_CANEL_PIN)
        }
        val context = TeamContext.current()
        // With no current team context nothing is sent, though the statistic above has already
        // been recorded.
        context?.let {
            onActionPinOrNot(it, message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    DIMExceptionHandler.handle(activity, it)
                })
        }
    }

    /**
     * actionName plays no part in the choice. Pinning posts a JSON body holding the message key
     * under "message_key", while unpinning passes the existing pinId instead; both use the
     * message's vchannelId.
     */
    private fun onActionPinOrNot(context: TeamContext, message: Message): Observable<BaseResponse<Any>> {
        val key = message.key
        val pinId = message.pinId
        return if (pinId == null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("message_key", key)
            context.conversationApi().pinMessage(message.vchannelId, jsonObject)
        } else {
            context.conversationApi().unPinMessage(message.vchannelId, pinId)
        }
    }

    companion object {
        const val TYPE = "mark"
    }
}
