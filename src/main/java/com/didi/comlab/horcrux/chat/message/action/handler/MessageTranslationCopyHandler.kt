/*
 * Copies a message's translated text to the system clipboard. execute parses the message content,
 * looks up the translation pair for the current target language and, when both are present, puts
 * its content on the clipboard as plain text and shows a copied toast. If parsing yields null or
 * there is no translation for that language, nothing is copied and no toast appears, although the
 * click event has already been logged.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import io.realm.Realm

class MessageTranslationCopyHandler : MessageActionHandler {
    override fun getActionNames(activity: Activity) = arrayOf(activity.getString(R.string.horcrux_chat_action_copy))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message) =
            MessageActionItem(activity.getString(R.string.horcrux_chat_action_copy), "", R.drawable.icon_caozuo_fuzhi)

    /**
     * Only failure is checked here, so the entry can appear for a message with no translation;
     * execute then does nothing the user can see.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message) =
            !message.isFailedMessage()

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_TRANSLATION_COPY)
        // The clipboard manager is fetched before parsing, so it is requested even when nothing is
        // copied in the end.
        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        MessageContentModel.parse(message)?.let {model ->
            model.translation?.getTextTranslatePair(MessageTranslationManager.targetLanguage)?.let {
                // The clip gets a null label and holds only the translated content, not the
                // original message text.
                manager.setPrimaryClip(ClipData.newPlainText(null, it.content))
                // The toast is inside the innermost let, so it appears only after a clip has
                // actually been set.
                activity.toast(R.string.horcrux_chat_message_copied)
            }
        }
    }

    /**
     * TYPE "translation_copy" identifies this action, while getSort returns 0 and getActionId
     * returns an empty string.
     */
    override fun getActionType() = TYPE

    override fun getSort(): Int
         = 0

    override fun getActionId() = ""

    companion object {
        const val TYPE = "translation_copy"
    }
}
