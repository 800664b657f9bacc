/*
 * Supplies the action that hides the translation shown under a message. The entry is offered only
 * for normal messages that did not fail. execute logs a click and records the hidden state for the
 * message key and the current target language through MessageTranslationHelper. It uses the Realm
 * instance the caller passes in and keeps no state of its own.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.helper.MessageTranslationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import io.realm.Realm

class MessageTranslationCollapseHandler : MessageActionHandler {

    override fun getActionNames(activity: Activity) = arrayOf(activity.getString(R.string.horcrux_chat_action_translation_collapse))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message) =
            MessageActionItem(activity.getString(R.string.horcrux_chat_action_translation_collapse), "",
                    R.drawable.horcrux_chat_ic_message_action_translation_collapse)

    /**
     * Both conditions must hold, so a failed message is refused even if it is normal, and a
     * message that is not normal is refused even if it did not fail.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message) =
            !message.isFailedMessage() && message.isNormalMeesage()

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_TRANSLATION_HIDE)
        // The target language is read when the action runs, so the hide state is recorded for
        // whichever language is current at click time.
        val targetLanguage = MessageTranslationManager.targetLanguage
        // The caller's realm is passed straight through, and this method opens no transaction
        // itself.
        MessageTranslationHelper.updateTranslationHideState(realm, message.key, targetLanguage)
    }

    /**
     * TYPE "translation_collapse" identifies this action, and getSort and getActionId return 0 and
     * an empty string.
     */
    override fun getActionType() = TYPE

    override fun getSort(): Int
         = 0

    override fun getActionId() = ""

    companion object {
        const val TYPE = "translation_collapse"
    }
}
