/*
 * Provides the settings row that turns automatic translation on or off for one conversation. The
 * row appears only for direct, channel and file-assistant conversations, and only when a
 * long-click message action of type "translation" is registered. Binding reads the current flag
 * and shows it as a switch. A tap asks the conversation service to store the opposite value and
 * keeps the row unclickable until that request ends.
 */
package com.didi.comlab.horcrux.chat.settings.item

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.handler.DIMMessageActionHandlerRegistry
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.service.DIMConversationService

import io.reactivex.android.schedulers.AndroidSchedulers

open class ItemAutoTranslation : AbsSettingsItem() {
    companion object {
        const val TYPE = "auto_translation"
    }

    /**
     * The first matching check wins, so a direct conversation gets 7. The else branch only covers
     * conversations that shouldShow hides.
     */
    override fun getSort(conversation: Conversation) = when {
        conversation.isP2p() -> 7
        conversation.isChannel() -> 4
        conversation.isFileAssistInfo() -> 6
        else -> 1
    }

    override fun shouldShow(context: Context, conversation: Conversation): Boolean =
        (conversation.isP2p() || conversation.isChannel() || conversation.isFileAssistInfo()) && DIMMessageActionHandlerRegistry.longClickRegistered
            .any { it.getActionType() == "translation" }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        val vchannelId = conversation.vchannelId
        // The listener sends the negation of this value, captured once at bind time, and does not
        // update the view itself. The row has to be bound again before a later tap can flip the
        // flag back.
        val autoTranslationOn = ConversationPreferenceHelper.getAutoTranslation(conversation)
        view.reset()
            .setTitle(R.string.horcrux_chat_channel_auto_translation)
            .setOption(DIMSettingsItemView.Option.createSwitch(autoTranslationOn))
            .setOnItemClickListener { _, _ ->
                DIMConversationService.updateAutoTranslationObservable(vchannelId, !autoTranslationOn)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.setEnableClick(false) }
                    .doFinally { view.setEnableClick(true) }
                    .subscribe({
                        // nothing to do on completion
                    }, {
                        // Failures go to the shared exception handler, and nothing else about the
                        // row is changed here.
                        DIMExceptionHandler.handle(it)
                    })
            }
        // Only channels get a top margin. Both branches set it explicitly, so the value always
        // matches the conversation being bound.
        if (conversation.isChannel()) {
            view.setMarginTop(true)
        } else {
            view.setMarginTop(false)
        }
    }

    override fun getType(): String = TYPE
}
