/*
 * Offers a delete action only for messages that failed or are illegal and, when chosen, removes
 * the stored message by its key from the Realm passed in. The visibility check in shouldShowAction
 * rules out the same failed and illegal messages that the copy action accepts, apart from robot
 * messages.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageDeleteHandler : MessageActionHandler {

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    override fun getSort(): Int = 0

    override fun getActionNames(activity: Activity): Array<out String> = arrayOf(activity.getString(R.string.horcrux_chat_action_delete))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_delete), "", R.drawable.ic_action_delete)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // Special messages in this conversation are never offered deletion. Beyond that, either
        // condition is enough: a failed message that is not illegal still shows the action.
        return !conversation.isSpecialMessage(message) && (message.isFailedMessage() || message.isIllegalMeesage())
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message,viewModel: MessageViewModel, realm: Realm) {
        // The delete runs as soon as the action is chosen, with no confirmation and no statistics,
        // using the caller's Realm instance.
        MessageHelper.deleteByKey(realm, message.key)
    }

    companion object {
        const val TYPE = "delete"
    }
}
