/*
 * Offers an "ok" reaction on a message, which the current user can add or withdraw. getActionItem
 * reads the message's parsed reactions to see whether the current user already reacted with "ok"
 * and picks the add or cancel label from that. execute later maps the chosen label back to a
 * create or delete request. Both requests go through the current TeamContext's conversation API
 * and are observed on the Android main thread. Success is ignored; only errors are reported,
 * through DIMExceptionHandler.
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
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isVoipConferenceMessage
import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ReactionRequestBody

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class MessageOkHandler : MessageActionHandler {
    override fun getActionType(): String {
        return TYPE
    }

    override fun getActionId(): String {
        return ""
    }

    override fun getActionNames(activity: Activity): Array<String> {
        // Both labels are listed because execute tells the two actions apart by comparing
        // actionName with the first one.
        return arrayOf(activity.getString(R.string.horcrux_chat_action_ok), activity.getString(R.string.horcrux_chat_action_ok_cancel))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        var item: MessageActionItem
        val context = TeamContext.current()

        // Falls back to an empty id when there is no current team context.
        val userId = context?.selfUid ?: ""
        // The user counts as having reacted only if an entry named "ok" lists their id. For
        // example, with an "ok" entry whose users are A and B and a selfUid of B, the cancel item
        // is built.
        val okReaction = MessageReactionModel.parse(message).find { it.reaction == "ok" && it.users.any { it.id == userId } }
        if (okReaction != null) {
            // The cancel item gets a fourth argument, the generic cancel string, which the add
            // item lacks.
            item = MessageActionItem(activity.getString(R.string.horcrux_chat_action_ok_cancel), "", R.drawable.ic_reaction_ok, activity.getString(R.string.horcrux_chat_cancel))
        } else {
            item = MessageActionItem(activity.getString(R.string.horcrux_chat_action_ok), "", R.drawable.ic_reaction_ok)
        }
        return item
    }

    override fun getSort(): Int {
        return 0
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // Voice and custom messages stay eligible here, unlike for the mark action; only special,
        // failed, illegal and VoIP conference messages are excluded.
        return !conversation.isSpecialMessage(message)
                && !message.isFailedMessage()
                && !message.isIllegalMeesage()
                && !message.isVoipConferenceMessage()
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        val context = TeamContext.current()
        context?.let {
            // The same body, made of channel id, message key and reaction "ok", serves both create
            // and delete.
            val reactionBody = ReactionRequestBody(message.vchannelId, message.key, "ok")
            // Any actionName other than the ok label, including the cancel label, leads to a
            // delete. Only the create path is traced, with the message subtype, or an empty string
            // when the subtype is null.
            if (actionName == activity.getString(R.string.horcrux_chat_action_ok)) {
                StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.MSG_LIST_OK_CK, hashMapOf("subtype" to (message.subtype ?: "")))
                createReaction(activity, it, reactionBody)
            } else {
                deleteReaction(activity, it, reactionBody)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun createReaction(activity: Activity, context: TeamContext, reactionRequestBody: ReactionRequestBody) {
        context.conversationApi().createReaction(reactionRequestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                DIMExceptionHandler.handle(activity, it)
            })
    }

    @SuppressLint("CheckResult")
    private fun deleteReaction(activity: Activity, context: TeamContext, reactionBody: ReactionRequestBody) {
        context.conversationApi().deleteReaction(reactionBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                DIMExceptionHandler.handle(activity, it)
            })
    }

    companion object {
        const val TYPE = "ok"
    }
}
