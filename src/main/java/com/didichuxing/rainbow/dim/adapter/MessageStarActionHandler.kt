/*
 * Adds a "star" action to the message menu that saves one message through the shared star helper.
 * shouldShowAction filters by message kind, and getActionNames and getActionItem give the label
 * and icon. execute passes the message key to the helper under the conversation's vchannel id.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.action.handler.MessageActionHandler
import com.didi.comlab.horcrux.core.data.extension.isAnnouncementMessage
import com.didi.comlab.horcrux.core.data.extension.isChannelCardMessage
import com.didi.comlab.horcrux.core.data.extension.isCombinedMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isLinkMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isStickerMessage
import com.didi.comlab.horcrux.core.data.extension.isUserCardMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class MessageStarActionHandler : MessageActionHandler {
    /**
     * With an empty id, the type string "star" is the only value here that tells this handler
     * apart from the others.
     */
    override fun getActionId() = ""

    override fun getActionType() = "star"

    override fun getSort() = 0

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_star))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_star), "", R.drawable.icon_caozuo_shouchang)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // A message qualifies only when it has not failed and is not illegal. It must also be one
        // of the listed kinds: normal, file, voice, link, combined, announcement, channel card,
        // user card, sticker, or subtype exactly "location". A failed sticker, for example, stays
        // hidden even though stickers are listed.
        return !message.isFailedMessage() && (message.isNormalMeesage() || message.isFileMessage() || message.isVoiceMessage()
                || message.isLinkMessage() || message.isCombinedMessage() || message.isAnnouncementMessage() || message.isChannelCardMessage()
                || message.isUserCardMessage() || message.isStickerMessage() || (message.subtype == "location"))
                && !message.isIllegalMeesage()
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // The helper takes a list of keys; here it always gets exactly one. The empty trailing
        // lambda means no extra step runs after the helper finishes.
        MessageActionOperateHelper.starCombineMessages(activity, conversation.vchannelId, listOf(message.key)) {
        }
    }

}
