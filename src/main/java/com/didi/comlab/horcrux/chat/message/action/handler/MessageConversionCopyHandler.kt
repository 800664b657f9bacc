/*
 * Offers a "copy" action and, when run, puts the text of a voice message's conversion on the
 * clipboard. shouldShowAction lists it for robot messages in every case. Other messages must not
 * be special in the conversation and must not have failed, and they must be normal, announcement
 * or voice messages. execute only reads translation.voiceConversion.content, so a message with no
 * conversion text gets no copy, toast or trace.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ClipboardHelper
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.data.extension.isAnnouncementMessage
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isRobotMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.realm.Realm

class MessageConversionCopyHandler: MessageActionHandler {

    override fun getActionType(): String {
        return TYPE
    }

    override fun getActionId(): String {
        return ""
    }

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_copy))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_copy), "", R.drawable.icon_caozuo_fuzhi)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // The robot check sits outside the parentheses, so a robot message passes even if it is
        // failed or special.
        return (!conversation.isSpecialMessage(message) && !message.isFailedMessage() && (message.isNormalMeesage() || message.isAnnouncementMessage() || message.isVoiceMessage())) || message.isRobotMessage()
    }

    override fun getSort(): Int {
        return 0
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        MessageContentModel.parse(message)?.translation?.run {
            this.voiceConversion?.run {
                // Because run is inline, this return leaves execute itself; null or empty
                // conversion text means nothing is traced, copied or shown.
                if (this.content.isNullOrEmpty()) return
                // The trace is recorded only once there is text to copy.
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_COPY)
                // Inside run on voiceConversion, this.content is the conversion text, not the
                // message's raw content.
                ClipboardHelper.copyConversion(activity, this.content)
                activity.toast(R.string.horcrux_chat_message_copied)
            }
        }
    }

    companion object {
        /**
         * Returned by getActionType.
         */
        const val TYPE = "conversion_copy"
    }
}
