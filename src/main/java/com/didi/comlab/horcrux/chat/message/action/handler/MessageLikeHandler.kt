/*
 * Puts a toggle for the current user's "+1" reaction on a message into its action menu.
 * getActionItem decides whether to offer liking or cancelling by looking for the user's id among
 * the message's "+1" reactors, and execute turns the selected label into a cancel flag for
 * likeOrCancel, which builds the request body and calls the create or delete endpoint. Requests go
 * through the current TeamContext's conversation API without being awaited: success is ignored and
 * errors reach DIMExceptionHandler on the main thread. When no TeamContext is current, the action
 * does nothing.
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
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

class MessageLikeHandler : MessageActionHandler {

    companion object {
        /**
         * Reaction type key returned by getActionType.
         */
        const val TYPE = "like"
    }

    /**
     * The first entry is the label execute checks for; keep it identical to the like label built
     * in getActionItem.
     */
    override fun getActionNames(activity: Activity): Array<String> = arrayOf(
        activity.getString(R.string.horcrux_chat_action_like),
        activity.getString(R.string.horcrux_chat_action_like_cancel)
    )

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    // Offers the cancel action when the current user already gave this message a "+1" reaction
    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        var selfUid = TeamContext.current()?.selfUid ?: ""
        // Example: a parsed "+1" entry listing selfUid makes find non-null, so the cancel item
        // with its extra cancel text is returned; with no such entry find gives null and the plain
        // like item is used.
        return MessageReactionModel.parse(message).find { it.reaction == "+1" && it.users.any { it.id == selfUid } }
            ?.let { MessageActionItem(activity.getString(R.string.horcrux_chat_action_like_cancel), "", R.drawable.ic_reaction_up, activity.getString(R.string.horcrux_chat_cancel)) }
            ?: MessageActionItem(activity.getString(R.string.horcrux_chat_action_like), "", R.drawable.ic_reaction_up)
    }

    /**
     * Hides the action for special, failed, illegal and VoIP conference messages.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message)
        = !conversation.isSpecialMessage(message) && !message.isFailedMessage() && !message.isIllegalMeesage() && !message.isVoipConferenceMessage()

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        TeamContext.current()?.let {
            // Only the exact like label creates a reaction; every other label, including the
            // cancel label, is treated as a cancel.
            if (actionName == activity.getString(R.string.horcrux_chat_action_like)) {
                // Only new likes are traced; a null subtype becomes an empty string.
                StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.MSG_LIST_LIKE_CK,
                    hashMapOf("subtype" to (message.subtype ?: "")))
                likeOrCancel(activity, it, message, false)
            } else {
                likeOrCancel(activity, it, message, true)
            }
        }
    }

    private fun likeOrCancel(activity: Activity, context: TeamContext, message: Message, cancel: Boolean) {
        // The same "+1" body is used for creating and deleting; the flag only picks the endpoint.
        val body = ReactionRequestBody(message.vchannelId, message.key, "+1")
        if (cancel) {
            deleteReaction(activity, context, body)
        } else {
            createReaction(activity, context, body)
        }
    }

    /**
     * The Disposable is dropped, hence the suppression, so the request runs to completion with no
     * way to cancel it here.
     */
    @SuppressLint("CheckResult")
    private fun createReaction(activity: Activity, context: TeamContext, body: ReactionRequestBody) {
        // The success consumer is empty and leaves local state untouched; errors are observed on
        // the main thread before being handed to DIMExceptionHandler with the activity.
        context.conversationApi()
            .createReaction(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponse<MessageReactionModel>> { }, Consumer<Throwable> { e -> DIMExceptionHandler.handle(activity, e) })
    }

    @SuppressLint("CheckResult")
    private fun deleteReaction(activity: Activity, context: TeamContext, body: ReactionRequestBody) {
        context.conversationApi()
            .deleteReaction(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponse<MessageReactionModel>> { }, Consumer<Throwable> { e -> DIMExceptionHandler.handle(activity, e) })
    }

    override fun getSort(): Int = 0

}
