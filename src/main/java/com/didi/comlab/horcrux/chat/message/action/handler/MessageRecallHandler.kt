/*
 * Supplies the "recall" message action: it decides whether the current user may withdraw a message
 * and, when chosen, asks the server to delete it. shouldShowAction allows the sender while the
 * message's recall window is open. Otherwise it allows a channel owner, or an admin when the
 * channel mode permits it. execute repeats the sender and expiry test to choose between an
 * immediate recall and a confirmation bottom sheet. Both paths end in handleMessageRecall, which
 * posts the delete through the team's conversation API and reports failures on the main thread.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.getRecallControl
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isRecallExpired
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class MessageRecallHandler: MessageActionHandler {
    companion object {
        const val TYPE = "recall"
    }

    override fun getActionId(): String
         = ""

    override fun getActionType(): String
         = TYPE

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_recall))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_recall), "", R.drawable.icon_chehui)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean{
        return TeamContext.current()?.let { context ->
            if (message.isFailedMessage() || message.isIllegalMeesage()) {
                false
            } else {
                val fromMyself = (message.uid ?: "") == context.selfUid

                // The recall control supplies both the on/off switch and the time limit in
                // milliseconds. When recall is disabled nothing else is checked, not even channel
                // roles.
                val control = message.getRecallControl()

                if (!control.recallEnable) {
                    false
                } else {
                    when {
                        // An own message still inside recallLimit_ms shows the action. An own
                        // message past the limit, or anyone else's message, falls back to the
                        // channel-manager test, so an expired own message stays recallable only
                        // when the user manages the channel.
                        fromMyself && !message.isRecallExpired(control.recallLimit_ms) -> true
                        else -> recallByChannelManager(conversation, context, message.uid ?: "")
                    }
                }
            }
        } ?: false
    }

    /**
     * Returns false when the conversation has no channel. The owner may recall any message. An
     * admin may recall only when ChannelModeModel parses and allows admin recall, and only if the
     * sender is not the owner. Because ?: binds tighter than &&, a failed parse counts as false
     * rather than ending the whole expression.
     */
    private fun recallByChannelManager(conversation: Conversation, context: TeamContext, messageUid: String): Boolean {
        return conversation.channel?.let {
            return@let when {
                it.isOwner(context.selfUid) -> true
                it.isAdmin(context.selfUid) && ChannelModeModel.parse(it)?.allowAdminRecallMsg ?: false
                        && !it.isOwner(messageUid) -> true
                else -> false
            }
        } ?: false
    }

    override fun getSort(): Int
         = 0

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message,
                         viewModel: MessageViewModel, realm: Realm) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_RECALL)
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.MESSAGE_ACTION_RECALL_CLICK)
        // Without a current TeamContext the click does nothing. The returns inside run leave
        // execute itself, because run is inline.
        TeamContext.current()?.run {
            // Recall needs the server, so an unavailable connection stops here with a toast before
            // any local change.
            if (!connectionClient.isAvailable()) {
                Toast.makeText(activity, R.string.horcrux_recall_failure_network, Toast.LENGTH_SHORT).show()
                return
            }
            val messageKey = message.key
            val messageVChannelId = message.vchannelId
            // a message in state 1 is left alone, one in state 2 is only deleted locally
            when(message.state) {
                1-> {
                    return
                }
                2-> {
                    MessageHelper.deleteByKey(realm, messageKey)
                    return
                }
            }
            // Repeats the test from shouldShowAction: the sender within the time limit recalls at
            // once, and every other case reaching here is asked to confirm first.
            val fromMyself = selfUid == message.uid
            //判断消息是否过期，若已过期，则管理员可以操作撤回
            val isRecallExpired = message.isRecallExpired(message.getRecallControl().recallLimit_ms)
            if (!isRecallExpired && fromMyself) {
                this@MessageRecallHandler.handleMessageRecall(activity, this, messageVChannelId, messageKey)
            } else {
                showRecallConfirmDialog(activity, this, messageVChannelId, messageKey)
            }

        }
    }


    private fun showRecallConfirmDialog(activity: Activity, context: TeamContext, messageVChannelId: String, messageKey: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_ADMIN_RECALL)
        // Item 0 is a disabled, grey, 14sp caption and item 1 is the orange, 16sp confirm button.
        // In the listener only index 1 triggers the recall; every other index is traced as a
        // cancel.
        val buttonStrings = listOf(activity.getString(R.string.horcrux_chat_channel_recall_message)
                , activity.getString(R.string.horcrux_chat_confirm))
        CommonBottomSheet.StringBuilder(activity)
                .items(buttonStrings, R.layout.horcrux_chat_view_bottom_sheet_item_default, { view, index, item ->
                    view.isEnabled = (index != 0)
                    view.findViewById<TextView>(R.id.tv_name)?.apply {
                        text = item.data
                        val textColor = ContextCompat.getColor(activity, if (index == 0) R.color.horcrux_chat_colorBlack999 else R.color.horcrux_chat_orange4)
                        textSize = if (index == 0) 14f else 16f
                        setTextColor(textColor)
                    }
                })
                .cancelView()
                .cancelable(true)
                .listener { index, _ ->
                    when (index) {
                        1 -> {
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.ADMIN_RECALL_DIALOG_CONFIRM)
                            handleMessageRecall(activity, context, messageVChannelId, messageKey)
                        }
                        else->{
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.ADMIN_RECALL_DIALOG_CANCEL)
                        }
                    }
                }.build()
                .show()
    }

    @SuppressLint("CheckResult")
    private fun handleMessageRecall(context: Context, contextTeam: TeamContext, messageVChannelId: String, messageKey: String) {
        // The delete is sent through the team's conversation API. Success needs no handling here,
        // while an error shows a recall-failure toast on the main thread and goes to
        // DIMExceptionHandler. The subscription is not kept, which is what the CheckResult
        // suppression covers.
        contextTeam.conversationApi().deleteMessage(messageVChannelId, messageKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }) { e ->
                    context.toast(R.string.horcrux_recall_failure)
                    DIMExceptionHandler.handle(e)
                }
    }

}
