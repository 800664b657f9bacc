package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import com.didi.comlab.dim.component.task.ui.TodoTaskCreateActivity
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.bottom.AbsMessageBottomMenuItem
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.chat.message.custom.getCustomMessageDescription
import com.didi.comlab.horcrux.chat.message.type.CustomMessageItemRegister
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.MessageUtils
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.MessageSubType
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isCustomMessage
import com.didi.comlab.horcrux.core.data.extension.isCustomMessageUnSupport
import com.didi.comlab.horcrux.core.data.extension.isInfoMessage
import com.didi.comlab.horcrux.core.data.extension.isUnsupportedMessageType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageToTaskMenuItem : AbsMessageBottomMenuItem() {
    override fun getMenuId() = ""

    override fun getItemType() = "to_task"

    override fun getSort() = 0

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun getIconResId(context: Context): Int {
        return R.drawable.horcrux_chat_ic_message_to_task
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.horcrux_chat_action_todo)
    }

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        // The selected keys are copied with toList before checking. If the check returns null, no
        // summaries are built and lastMessage is null, so the task screen is not opened.
        var messages = MessageUtils.checkMessageToTask(activity, selectedMessageKeys.toList())
        val summary = ArrayList<String>()
        messages?.forEach {
            summary.add("${buildMessageSummary(it, activity)}")
        }
        val lastMessage = messages?.last()
        lastMessage?.let {
            var jumpUrl = "diditribe://im/jump_msg?message_key=${lastMessage.key}&vchannel_id=${lastMessage.vchannelId}"
            // The personal realm is opened only to look up the conversation name, and use closes
            // it when the block ends. With no current team context the screen is not started, but
            // the trace event below still fires.
            TeamContext.current()?.personalRealm()?.use {
                var vchannelName = ConversationHelper.fetchByVid(it, lastMessage.vchannelId)?.name ?: ""
                // The user name prefers fullname, then nickname, then an empty string.
                var userName = TeamContext.current()?.self?.fullname ?: TeamContext.current()?.self?.nickname
                ?: ""
                // The user id falls back to 0 when there is no team context or selfUid is null.
                var userId = TeamContext.current()?.selfUid?.toLong() ?: 0L
                TodoTaskCreateActivity.start(activity, userName, userId, summary, jumpUrl, "VCHANNEL", vchannelName)
            }
            StatisticUtil.traceEvent("pub_multiselect_createtodo_ck")
        }
    }

    override fun shouldShow(): Boolean {
        return DIM.getConfig().misc.messageToTaskEnable
    }

    /**
     * Builds an "author : content" summary, except for info messages, which use the parsed info
     * text alone. Returns null when there is no current team context.
     */
    private fun buildMessageSummary(message: Message, activity: Activity): CharSequence? {
        val messageContentBuilder = SpannableStringBuilder()
        TeamContext.current()?.let { teamContext ->

            if (message.isUnsupportedMessageType()) {
                // Unsupported types show the author and raw text when text is present. Otherwise
                // they show only the localized unsupported notice, with no author.
                if (message.text != null && message.text!!.isNotEmpty()) {
                    messageContentBuilder.append(
                            "${truncateText(message.fetchAuthor()?.displayName())} : ")
                    messageContentBuilder.append(message.text)
                } else {
                    messageContentBuilder.append(activity.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_conversation_unsupported_message_type))
                }
            } else if (message.isInfoMessage()) {
                var infoMsg = HorcruxParser.parseInfoText(activity, message, false)
                messageContentBuilder.append(infoMsg ?: "")
            } else {
                val author = message.fetchAuthor()
                // Messages from the current user are labelled with the localized "me" string
                // instead of a display name.
                if (author?.id == teamContext.selfUid) {
                    messageContentBuilder
                            .append("${truncateText(activity.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_me))} : ")
                } else {
                    messageContentBuilder
                            .append("${truncateText(author?.displayName())} : ")
                }
                // With no subtype, the summary stops at the author prefix, for example "A : ".
                if (message.subtype == null){
                    return messageContentBuilder
                }
                val aMessage = CustomMessageItemRegister.getCustomMessage(message.subtype!!)
                // Custom messages use their own description unless flagged unsupported. Other
                // messages use the registered item's latest-message text when the subtype is in
                // the supported set and an item was found. Failing that, they fall back to a
                // simple mention-parsed rendering of the text.
                if (message.isCustomMessage()) {

                    if (message.isCustomMessageUnSupport()) {
                        if (message.text != null && message.text!!.isNotEmpty()) {
                            messageContentBuilder.append(message.text)
                        } else {
                            messageContentBuilder.append(activity.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_conversation_unsupported_message_type))
                        }
                    } else {
                        messageContentBuilder.append(message.getCustomMessageDescription(activity, ViewType.LAST_MESSAGE))
                    }
                } else {
                    if (MessageSubType.supportedMessageTypes.contains(message.subtype) && aMessage != null) {
                        messageContentBuilder.append(aMessage.createLatestMessageText(activity, message))
                    } else {
                        messageContentBuilder.append(HorcruxTextParserHelper.parseSimpleMentionMessage(activity, message, true))
                    }
                }
            }
            return messageContentBuilder
        }
        return null
    }

    /**
     * With the default limit of 0, or a limit at or above the length, the text is returned whole.
     * Otherwise it keeps limit characters plus "...", so "abcdef" with limit 3 becomes "abc...".
     * Null or empty input gives an empty string.
     */
    private fun truncateText(text: String?, limit: Int = 0): String {
        if (text.isNullOrEmpty()) return ""
        val newName = if (limit <= 0 || limit >= text.length) text
        else text.substring(0, limit) + "..."
        return newName
    }

}
