/*
 * Adds a message action that converts a downloaded voice message into text and stores the
 * transcript in the message's local Realm record. shouldShowAction decides when the action is
 * offered. execute stops playback, requires a network connection and tries a cached transcript
 * before uploading the audio file. Start, success and failure are each written back through
 * MessageTranslationHelper, and the message key is added to or removed from GlobalKeyCache under
 * "voice_translation". On success the handler may also send a read confirmation.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.message.input.audio.GlobalKeyCache
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.isConfirm
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.MessageTranslationHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.horcrux.core.network.model.request.MessageConfirmBody
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import java.io.File
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 30 * 24 * 60 * 60 is 2,592,000, which fits an Int, and multiplying by 1000L promotes it to a
 * Long: 2,592,000,000 ms, about 30 days.
 */
const val MONTH_MILLIS = 30 * 24 * 60 * 60 * 1000L

/**
 * The older voice-to-text action (the registry maps "voice_to_text" to MessageConversionHandler).
 * The transcript lives in the message content's translation.voiceConversion (state, content,
 * updateTs).
 */
class VoiceToTextHandler : MessageActionHandler {

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    override fun getSort(): Int = 0

    override fun getActionNames(activity: Activity): Array<String> =
            arrayOf(activity.getString(R.string.horcrux_chat_action_voice_to_text))

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_voice_to_text), "", R.drawable.horcrux_chat_ic_message_action_voice_translation)
    }

    /**
     * Offered only for voice messages that are not failed, have state 3 or 4 and have a file
     * downloadState of 2. The stored conversion must also be absent, be in state 0 or 3, or have
     * empty content.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        if (message.isVoiceMessage()) {
            val messageTranslation = MessageContentModel.parse(message)?.translation?.voiceConversion
            if (!message.isFailedMessage() && arrayOf(3, 4).contains(message.state)) {
                if (MessageContentModel.parse(message)?.file?.downloadState == 2) {
                    // A conversion in any other state (for example 1 while running, or 2 with
                    // content) hides the action.
                    if (messageTranslation == null || messageTranslation.state in arrayOf(0, 3) || messageTranslation.content.isNullOrEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The call does nothing unless there is a current TeamContext and the file has a localUrl,
     * since the upload reads that local file.
     */
    @SuppressLint("CheckResult")
    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        val context = TeamContext.current()
        val voiceFilePath = MessageContentModel.parse(message)?.file?.localUrl
        if (context != null && voiceFilePath != null) {
            // Stops any voice playback before the conversion starts.
            if (DIMVoicePlayManager.isPlaying()) {
                DIMVoicePlayManager.stopAndCallback()
            }
            // When offline, a dialog is shown and nothing is marked as started, so the stored
            // conversion state is left unchanged.
            if (!DIMConnectivity.isConnected(activity)) {
                DIMCommonAlertDialog.Builder(activity)
                        .title(R.string.horcrux_chat_translation_no_network)
                        .rightButtonText(R.string.horcrux_chat_translation_no_network_close)
                        .build()
                        .show()
                return
            }

            // A fresh cached transcript ends the action without any network request.
            if (useTranslationCache(message)) {
                return
            }

            // The stored conversion is marked as started before the upload begins, and the key is
            // cached.
            onlineTranslationStart(message)
            // A new random sessionId and the current time go with each upload. Results are
            // delivered on the main thread.
            Observable
                    .create<RequestBody> { subscriber ->
                        subscriber.onNext(RequestBody.create("audio/*".toMediaTypeOrNull(), File(voiceFilePath)))
                    }
                    .flatMap { body ->
                        context.getSnitchApi(ConversationApi::class.java)
                                .translateVoiceToText(sessionId = UUID.randomUUID().toString(),
                                        timestamp = System.currentTimeMillis(),
                                        file = body)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // In RxJava's lambda subscriber, an exception thrown from onNext is routed
                        // to the error callback. A non-zero errorCode therefore ends in
                        // onlineTranslationError, just like a network failure.
                        if (it.errorCode != 0) {
                            throw Exception("Voice translate failed")
                        }
                        onlineTranslationComplete(message, it.asrContent)
                    }, {
                        onlineTranslationError(activity, message)
                    })
        }
    }

    // Reuses a successful translation that is less than a month old
    private fun useTranslationCache(message: Message): Boolean {
        val messageTranslation = MessageContentModel.parse(message)?.translation?.voiceConversion
        val key = message.key
        // For example, a transcript with updateTs set 29 days ago still qualifies, but one set 31
        // days ago falls outside MONTH_MILLIS and triggers a new upload.
        if (messageTranslation?.state == 2 && !messageTranslation.content.isNullOrEmpty() && messageTranslation.updateTs > System.currentTimeMillis() - MONTH_MILLIS) {
            // If the message is not found in Realm, this returns false and the caller goes online
            // instead.
            TeamContext.current()?.personalRealm()?.use { tiimeRealm ->
                MessageHelper.fetchByKey(tiimeRealm, key)?.let { messageInRealm ->
                    tiimeRealm.executeTransaction {
                        val content = MessageContentModel.obtain(messageInRealm)
                        // Refreshing updateTs makes the 30-day window slide, so a transcript that
                        // keeps being reused does not expire.
                        content.translation?.voiceConversion?.updateTs = System.currentTimeMillis()
                        messageInRealm.content = MessageContentModel.toJson(content)
                    }
                    // The key is cached just as in onlineTranslationStart.
                    GlobalKeyCache.add("voice_translation", key)
                    return true
                }
            }
        }
        return false
    }

    private fun onlineTranslationStart(message: Message) {
        val key = message.key
        TeamContext.current()?.personalRealm()?.use { tiimeRealm ->
            MessageHelper.fetchByKey(tiimeRealm, key)?.let {
                // The conversion is created (state 1) when missing, because
                // onlineTranslationComplete only updates an existing one.
                MessageTranslationHelper.updateConversionStartState(tiimeRealm, key)
                GlobalKeyCache.add("voice_translation", key)
            }
        }
    }

    /**
     * The ASR text is stored only if the saved message already has a voiceConversion. Otherwise
     * nothing is written and no confirmation is sent.
     */
    @SuppressLint("CheckResult")
    private fun onlineTranslationComplete(message: Message, text: String) {
        val context = TeamContext.current() ?: return
        var refreshRealm = false
        context.personalRealm().use { tiimeRealm ->
            MessageHelper.fetchByKey(tiimeRealm, message.key)?.let { MessageContentModel.parse(it)?.translation?.voiceConversion }?.let {
                MessageTranslationHelper.updateConversionSucceedState(tiimeRealm, message.key, text)
                refreshRealm = true
            }
        }
        // refreshRealm is set inside the Realm block so the confirmation request runs only after
        // the Realm is closed, and only when the transcript was stored.
        if (!refreshRealm) {
            return
        }

        val currentUid = context.selfUid
        // A confirmation of type "voice" is sent only for other users' messages that the current
        // user has not yet confirmed. Its result and errors are ignored.
        if (message.uid != currentUid && !message.isConfirm(currentUid)) {
            context.conversationApi().messageConfirm(MessageConfirmBody(message.vchannelId, message.key, "voice"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})
        }
    }

    /**
     * The toast is always shown. The failed state and the cache removal apply only when a stored
     * conversion exists.
     */
    private fun onlineTranslationError(activity: Activity, message: Message) {
        activity.toast(R.string.horcrux_chat_translation_voice_failed)
        TeamContext.current()?.personalRealm()?.use { tiimeRealm ->
            MessageHelper.fetchByKey(tiimeRealm, message.key)?.let { MessageContentModel.parse(it)?.translation?.voiceConversion }?.let {
                MessageTranslationHelper.updateConversionFailedState(tiimeRealm, message.key)
                GlobalKeyCache.remove("voice_translation", message.key)
            }
        }
    }

    companion object {
        /**
         * This string is used both as the action type and as the GlobalKeyCache group name.
         */
        const val TYPE = "voice_translation"
    }
}
