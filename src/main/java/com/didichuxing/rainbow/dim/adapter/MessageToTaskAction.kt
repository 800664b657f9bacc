package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder

import com.didi.comlab.dim.component.task.ui.TodoTaskCreateActivity
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.handler.MessageActionHandler
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageDescription
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.chat.message.type.CustomMessageItemRegister
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.MessageSubType
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isAnnouncementMessage
import com.didi.comlab.horcrux.core.data.extension.isChannelCardMessage
import com.didi.comlab.horcrux.core.data.extension.isCombinedMessage
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isCustomMessageUnSupport
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isInfoMessage
import com.didi.comlab.horcrux.core.data.extension.isLinkMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isStickerMessage
import com.didi.comlab.horcrux.core.data.extension.isUnsupportedMessageType
import com.didi.comlab.horcrux.core.data.extension.isUserCardMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

/**
 * Holds no state: every value comes from the call arguments or from TeamContext and DIM at call
 * time.
 */
class MessageToTaskAction(): MessageActionHandler {

    override fun getSort() = 0

    override fun getActionId(): String {
        return ""
    }

    override fun getActionNames(activity: Activity): Array<String> {
        return Array(1) { activity.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_action_todo) }
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(
                activity.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_action_todo), "",
                R.drawable.horcurx_chat_icon_single_message_to_task
        )
    }

    /**
     * Custom messages qualify on their own, even when failed, illegal or with the config switch
     * off. Every other message must meet all of these: not failed, one of the listed kinds or
     * subtype "location", not illegal, and messageToTaskEnable turned on in DIM's config.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        val shouldShowItemCardAction = message.isCustomMessage()
        val shouldShowMessageToTaskAction = !message.isFailedMessage() && (
                (message.isNormalMeesage() || message.isFileMessage() || message.isVoiceMessage()
                        || message.isLinkMessage()
                        || message.isCombinedMessage()
                        || message.isAnnouncementMessage()
                        || message.isChannelCardMessage()
                        || message.isUserCardMessage()
                        || message.isStickerMessage()
                        || "location" == message.subtype) && !message.isIllegalMeesage()
                && DIM.getConfig().misc.messageToTaskEnable
                )
        return shouldShowItemCardAction || shouldShowMessageToTaskAction
    }

    override fun getActionType(): String {
        return "task"
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        val list = ArrayList<String>()
        list.add(buildPreviewText(message, activity).toString())
        val currentTeam = TeamContext.current()?.self
        // Uses the signed-in user's fullname, then their nickname, then an empty string when there
        // is no current TeamContext or both names are null.
        val fullname = currentTeam?.fullname ?: TeamContext.current()?.self?.nickname ?: ""
        // Link back to the source message, built from its key and vchannel id, passed to the task
        // screen as the feature argument.
        val feature = "diditribe://im/jump_msg?message_key=${message.key}&vchannel_id=${message.vchannelId}"
        val fromGroupLabel = conversation.name ?: ""
        // The uid falls back to 0 when there is no current TeamContext, and the preview list
        // always holds exactly one entry.
        TodoTaskCreateActivity.start(activity, fullname, TeamContext.current()?.selfUid?.toLong() ?: 0L,
                list, feature, "VCHANNEL", fromGroupLabel
        )
        StatisticUtil.traceEvent("pub_messages_createtodo_ck")
    }

    /**
     * Returns null when there is no current TeamContext. Otherwise it builds "<author> : <body>",
     * except that unsupported types and info messages return early in their own shapes.
     */
    private fun buildPreviewText(message: Message, context: Context): CharSequence? {
        val ssb = SpannableStringBuilder()
        val builder = TeamContext.current() ?: return null
        // Unsupported types give "author : text" when text exists. Otherwise they give only the
        // localized unsupported-type notice, with no author prefix.
        if (message.isUnsupportedMessageType()) {
            if (message.text?.isNotEmpty() == true) {
                val user = message.fetchAuthor()
                ssb.append("${user?.displayName().truncate()} : ")
                return ssb.append(message.text)
            } else {
                return ssb.append(context.getString(
                        com.didi.comlab.horcrux.chat.R.string.horcrux_chat_conversation_unsupported_message_type))
            }
        }
        // Info messages get no author prefix, and a null parse result leaves the builder empty.
        if (message.isInfoMessage()) {
            return ssb.append(HorcruxParser.parseInfoText(context, message, false) ?: "")
        }
        val user = message.fetchAuthor()
        // The user's own messages are labelled with the localized "me" string. truncate() at its
        // default of 0 keeps the name whole and turns null into "".
        val userPrefix = "${(if (user?.id == builder.selfUid) context.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_me) else user?.displayName()).truncate()} : "
        ssb.append(userPrefix)
        val subtype = message.subtype
        // With a null subtype only the author prefix comes back, e.g. "Alice : ".
        if (subtype != null) {
            val customMessage = CustomMessageItemRegister.getCustomMessage(subtype)
            // Custom messages are checked first. The registry entry fetched above is used only for
            // subtypes in supportedMessageTypes that have a registered item. Anything else falls
            // back to mention-aware plain text parsing.
            if (message.isCustomMessage()) {
                if (message.isCustomMessageUnSupport()) {
                    if (message.text.isNullOrEmpty().not()) {
                        ssb.append(message.text)
                    } else {
                        ssb.append(context.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_conversation_unsupported_message_type))
                    }
                } else {
                    ssb.append(message.getCustomMessageDescription(context, ViewType.LAST_MESSAGE))
                }
            } else if (MessageSubType.supportedMessageTypes.contains(subtype) && customMessage != null) {
                ssb.append(customMessage.createLatestMessageText(context, message))
            } else {
                ssb.append(HorcruxTextParserHelper.parseSimpleMentionMessage(context, message, true))
            }
        }

        return ssb
    }

    /**
     * Returns "" for null or empty input. It cuts to num characters plus "..." only when 0 < num <
     * length, so "Alexander".truncate(4) gives "Alex...". In all other cases the string is
     * returned unchanged.
     */
    private fun String?.truncate(num: Int = 0): String {
        if (this.isNullOrEmpty()) {
            return ""
        }

        if (num > 0 && num < this.length) {
            return String.format("%s...", this.substring(0, num))
        }
        return this
    }
    companion object MessageToTaskCompanion
}
