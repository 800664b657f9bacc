/*
 * Offers a "collapse" action on voice messages that have not failed, and when run writes state 4
 * into the voice conversion held in the message's translation. execute parses the content, changes
 * the translation in that parsed copy, then re-fetches the stored message by key and writes the
 * translation back as JSON. It joins a Realm transaction the caller already has open, or opens its
 * own.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.app.Activity

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

class MessageConversionCollapseHandler: MessageActionHandler {

    /**
     * The literal matches the TYPE constant below.
     */
    override fun getActionType(): String {
        return "conversion_collapse"
    }

    override fun getActionId(): String {
        return ""
    }

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_conversion_collapse))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_conversion_collapse), "", R.drawable.horcrux_chat_ic_message_action_translation_collapse)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        return !message.isFailedMessage() && message.isVoiceMessage()
    }

    override fun getSort(): Int {
        return 0
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // The key is read before parsing so the stored row can be looked up again inside the
        // transaction.
        val key = message.key
        MessageContentModel.parse(message)?.translation?.run {
            // If there is no voiceConversion, the state is left alone and the translation is still
            // written back unchanged.
            this.voiceConversion?.state = 4
            val updateTranslation = this
            // Realm does not allow a transaction to start while another is open on the same
            // instance, so this branch writes inside the caller's transaction.
            if (realm.isInTransaction) {
                val currentMessage = MessageHelper.fetchByKey(realm, key)
                // The stored content is parsed again and only its translation is replaced, which
                // keeps its other fields. Unparseable content is replaced by a fresh model that
                // holds only the translation.
                val contentModel = MessageContentModel.parse(currentMessage)?: MessageContentModel()
                contentModel.translation = updateTranslation
                // If no message with that key exists, nothing is written.
                currentMessage?.run {
                    this.content = GsonSingleton.toJson(contentModel)
                }
            } else {
                // Same steps as the branch above, wrapped in a transaction this method opens and
                // commits itself.
                realm.executeTransaction {
                    val currentMessage = MessageHelper.fetchByKey(realm, key)
                    val contentModel = MessageContentModel.parse(currentMessage)?: MessageContentModel()
                    contentModel.translation = updateTranslation
                    currentMessage?.run {
                        this.content = GsonSingleton.toJson(contentModel)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * getActionType returns this value, and getActionType in the collapse handler returns the
         * same text as a literal.
         */
        const val TYPE = "conversion_collapse"
    }
}
