/*
 * Toggles voice playback between the microphone and telephone-receiver output for voice messages.
 * getActionItem picks the single item to show from DIMVoicePlayManager.isReceiverMode(), offering
 * the mode that is not current. execute compares the chosen name with the microphone string to
 * decide which mode to set. It stops playback in progress and logs a voice trace event. The mode
 * lives in DIMVoicePlayManager, shared by all messages.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class ReceiverModeHandler : MessageActionHandler {
    override fun getActionNames(activity: Activity): Array<String> {
        // Both names are returned so either label can be matched, though getActionItem offers only
        // one at a time.
        return arrayOf(activity.getString(R.string.horcrux_chat_action_microphone),
                activity.getString(R.string.horcrux_chat_action_telephone_receiver))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return if (DIMVoicePlayManager.isReceiverMode()) {
            MessageActionItem(activity.getString(R.string.horcrux_chat_action_microphone),
                    "", R.drawable.horcrux_chat_ic_voice_microphone)
        } else {
            MessageActionItem(activity.getString(R.string.horcrux_chat_action_telephone_receiver),
                    "", R.drawable.horcrux_chat_ic_voice_telephone_receiver)
        }
    }

    /**
     * Only voice messages that are not special, failed or illegal get this action.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        return (!isSpecialMessage(conversation, message) && !message.isFailedMessage()
                && !message.isIllegalMeesage() && message.isVoiceMessage())
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // Any name other than the microphone string, including an unexpected one, turns receiver
        // mode on.
        if (actionName == activity.getString(R.string.horcrux_chat_action_microphone)) {
            DIMVoicePlayManager.setReceiverMode(false)
            // Playback is stopped only while playing, through stopAndCallback, so the current clip
            // does not continue on the old output.
            if (DIMVoicePlayManager.isPlaying()) DIMVoicePlayManager.stopAndCallback()
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_VOICE, StatisticConst.TraceEvent.TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_SPEAKER)
        } else {
            DIMVoicePlayManager.setReceiverMode(true)
            if (DIMVoicePlayManager.isPlaying()) DIMVoicePlayManager.stopAndCallback()
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_VOICE, StatisticConst.TraceEvent.TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_EARPHONE)
        }
    }

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    override fun getSort(): Int = 0

    companion object {
        const val TYPE = "receiver_mode"
    }
}
