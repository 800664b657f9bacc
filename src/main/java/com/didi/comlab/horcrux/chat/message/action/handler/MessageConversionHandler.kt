/*
 * Offers a voice-to-text action for voice messages and runs it by uploading the message's local
 * audio file to the conversation API, then storing the returned text in the message's translation
 * content through MessageTranslationHelper. shouldShowAction decides when the action appears.
 * execute then checks network access, then a recent cached result in useConversionCache, and marks
 * the start state before making the request. Each request's Disposable is registered with
 * MessageTranslationManager and removed when a result or error arrives. When the converted message
 * came from another user and was not yet confirmed, a confirmation is sent and the same action is
 * run on the next such voice message in the adapter list.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.LanguageManager
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.input.audio.DIMVoicePlayManager
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.isConfirm
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.MessageTranslationHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.MessageConfirmBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.TranslateVoiceToTextResponse
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class MessageConversionHandler : MessageActionHandler {

    override fun getActionId(): String {
        return ""
    }

    override fun getActionType(): String {
        return TYPE
    }

    override fun getSort(): Int {
        return 0
    }

    /**
     * A single name is returned, the same string used as the label in getActionItem.
     */
    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_voice_to_text))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_voice_to_text), "", R.drawable.horcrux_chat_ic_message_action_voice_translation)
    }

    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // All conditions must hold: a voice message, the team-context locale is simplified
        // Chinese, message.state is 3 or 4, a file model exists that needs no download, and either
        // no conversion model exists or its state is 0, 3 or 4.
        return message.isVoiceMessage() && run {
            val messageContentModel = MessageContentModel.parse(message)
            val conversionModel: MessageTranslationModel.MessageVoiceConversionModel? = messageContentModel?.translation?.voiceConversion
            val fileModel = MessageContentModel.parse(message)?.file
            LanguageManager.getLanguageLocaleFromTeamContext() == Locale.SIMPLIFIED_CHINESE && arrayOf(3, 4).contains(message.state)
                    &&
                    fileModel != null && !fileModel.isNeedDownload
                    &&
                    conversionModel.let {
                        // A null model (never converted) yields true, so the action can be shown
                        // for a first conversion.
                        it == null || arrayOf(0, 3, 4).contains(it.state)
                    }
        }
    }

    @SuppressLint("CheckResult")
    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        // Without a current team context or a local file path, the action returns without any
        // visible effect.
        val context = TeamContext.current() ?: return
        val fileUrl = MessageContentModel.parse(message)?.file?.localUrl ?: return
        StatisticUtil.traceEvent(StatisticConst.TraceEvent.VOICE_CONVERT_CLICK)
        // Any voice playback is stopped before converting.
        if (DIMVoicePlayManager.isPlaying()) {
            DIMVoicePlayManager.stopAndCallback()
        }
        // When offline, only a dialog is shown and the conversion state is left untouched.
        if (!DIMConnectivity.isConnected(activity)) {
            DIMCommonAlertDialog.Builder(activity)
                    .title(R.string.horcrux_chat_conversion_no_network)
                    .rightButtonText(R.string.horcrux_chat_conversion_ok).build().show()
            return
        }
        val messageKey = message.key
        // A recent cached result is reused and no request is made.
        if (useConversionCache(realm, messageKey)) {
            return
        }
        // The start state is recorded before the request; the failure callbacks below overwrite it
        // if the request does not succeed.
        MessageTranslationHelper.updateConversionStartState(realm, messageKey)
        // Both subscribe callbacks capture this variable so they can unregister the subscription,
        // which is only assigned after subscribe returns.
        lateinit var disposable: Disposable

        disposable = Observable
                .create<RequestBody> { emitter ->
                    emitter.onNext(RequestBody.create("audio/*".toMediaTypeOrNull(), File(fileUrl)))
                }
                .flatMap {
                    // Each request gets a fresh random session id and the current time as its
                    // timestamp.
                    val randomId = UUID.randomUUID().toString()
                    val api = context.getSnitchApi(ConversationApi::class.java)
                    api.translateVoiceToText(sessionId = randomId, timestamp = System.currentTimeMillis(), base64 = 0, file = it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(Action { onlineConversionError(null, messageKey) })
                .subscribe(Consumer<TranslateVoiceToTextResponse> {
                    MessageTranslationManager.deleteConversionDisposable(disposable)
                    // A non-zero error code or empty recognized text counts as a failure.
                    if (it.errorCode != 0 || TextUtils.isEmpty(it.asrContent)) {
                        onlineConversionError(activity, messageKey)
                        return@Consumer
                    }
                    // The message is fetched again by key; if it no longer exists, the result is
                    // dropped.
                    val msg = MessageHelper.fetchByKey(realm, messageKey) ?: return@Consumer
                    // Only voice messages from others that are not yet confirmed get confirmed and chained.
                    val needConfirm = msg.uid != context.selfUid && !msg.isConfirm(context.selfUid)
                    onlineConversionComplete(msg, it.asrContent, needConfirm)
                    if (needConfirm) {
                        // Chaining runs the full execute path again for the next eligible message,
                        // including the network and cache checks.
                        executeNext(messageKey, viewModel.messageRecyclerAdapter?.getItems()) {
                            execute(activity, actionName, conversation, it, viewModel, realm)
                        }
                    }
                }, Consumer {
                    // Network or parsing errors unregister the subscription and record failure
                    // with a toast.
                    MessageTranslationManager.deleteConversionDisposable(disposable)
                    onlineConversionError(activity, messageKey)
                })
        // Registration lets MessageTranslationManager dispose the request from elsewhere.
        MessageTranslationManager.addConversionDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    private fun onlineConversionComplete(message: Message, content: String?, needConfirm: Boolean) {
        val context = TeamContext.current() ?: return
        // The result is written to the team context's personal realm, not to the realm passed to
        // execute.
        val realm = context.personalRealm()
        // A null content is stored as an empty string.
        MessageTranslationHelper.updateConversionSucceedState(realm, message.key, content.orEmpty())
        if (needConfirm) {
            // The confirm request is fire-and-forget: both its response and its error are ignored.
            MessageConfirmBody(message.vchannelId, message.key, "voice").let { body ->
                context.conversationApi().messageConfirm(body).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<BaseResponse<Any>> { }, Consumer<Throwable> { })
            }
        }
    }

    private fun executeNext(current: String, items: List<Message>?, function: (Message) -> Unit) {
        // The adapter list is copied so the search runs on a snapshot; a null list becomes empty
        // and nothing follows.
        val items = items?.let {
            ArrayList(it)
        } ?: Collections.emptyList()
        val uid = TeamContext.current()?.selfUid ?:return

        var currentIndex = -1
        // Only the first item whose key matches current is taken.
        items.forEachIndexed { index, it ->
            if (currentIndex < 0 && it.key == current) {
                currentIndex = index
            }
        }
        Herodotus.d("convertNext: find current item: [$currentIndex] in ${items.size}")
        // Nothing chains when the current message is missing or is the last item.
        if (currentIndex < 0 || currentIndex == items.size - 1) {
            return
        }

        var nextIndex = -1
        // The search covers only items after current, looking for a voice message from another
        // user that this user has not confirmed. nextIndex is relative to the sublist.
        items.subList(currentIndex + 1, items.size).forEachIndexed { i, it ->
            if (nextIndex < 0 && it.uid != uid && it.subtype == "voice" && !it.isConfirm(uid)) {
                nextIndex = i
                return@forEachIndexed
            }
        }
        Herodotus.d("convertNext: find next item: [$nextIndex] => [${currentIndex + nextIndex + 1}] in ${items.size}")
        if(nextIndex < 0) {
            return
        }
        // The sublist index is mapped back to the full list; for example, current at 1 with
        // nextIndex 2 gives item 4.
        val nextMessage = items[(currentIndex + nextIndex + 1)]
        Herodotus.d("convertNext: start to convert message: $nextMessage")
        function(nextMessage)
    }

    private fun onlineConversionError(activity: Activity?, messageKey: String?) {
        // The toast is shown only while the activity is still alive; the failed state is recorded
        // regardless whenever a key is given.
        if (activity != null && (!activity.isFinishing && !activity.isDestroyed)) {
            activity.toast(R.string.horcrux_chat_conversion_failed)
        }
        messageKey?.let { MessageTranslationHelper.updateConversionFailedState(null, it) }
    }

    /**
     * The cache is used only when the conversion state is 2 or 4, its content is non-empty and
     * updateTs is within the last MONTH_MILLIS. On a hit, the state is set to 2, updateTs is
     * refreshed and the message content JSON is rewritten.
     */
    private fun useConversionCache(realm: Realm, messageKey: String): Boolean {
        val message = MessageHelper.fetchByKey(realm, messageKey) ?: return false
        val translationModel = MessageContentModel.parse(message)?.translation ?: return false
        val conversionModel = translationModel.voiceConversion ?: return false
        if (!arrayOf(2, 4).contains(conversionModel.state)) {
            return false
        }
        val content = conversionModel.content
        if (!content.isNullOrEmpty() && conversionModel.updateTs > System.currentTimeMillis() - MONTH_MILLIS) {
            // Realm does not allow executeTransaction to be nested, so when a transaction is
            // already open the write is made directly.
            if (realm.isInTransaction) {
                conversionModel.state = 2
                conversionModel.updateTs = System.currentTimeMillis()
                (MessageContentModel.parse(message) ?: MessageContentModel()).let {
                    it.translation = translationModel
                    message.content = GsonSingleton.toJson(it)
                }
            } else {
                realm.executeTransaction {
                    conversionModel.state = 2
                    conversionModel.updateTs = System.currentTimeMillis()
                    (MessageContentModel.parse(message) ?: MessageContentModel()).let {
                        it.translation = translationModel
                        message.content = GsonSingleton.toJson(it)
                    }
                }
            }
            return true
        }
        return false
    }

    companion object {
        const val TYPE = "voice_to_text"

        /**
         * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is 30 days; the L suffix makes the
         * final product a Long.
         */
        const val MONTH_MILLIS = 30 * 24 * 60 * 60 * 1000L
    }
}
