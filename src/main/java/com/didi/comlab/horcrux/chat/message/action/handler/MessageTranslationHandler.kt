/*
 * Offers a translate action in a message's action menu and runs the translation for
 * MessageTranslationManager.targetLanguage. shouldShowAction decides visibility from the message
 * type and the stored translation pair for that language. execute checks the network and re-shows
 * a finished translation when there is one. Otherwise it marks the message as started, calls the
 * translation API and writes success or failure back through MessageTranslationHelper. That helper
 * keys every write by message key and language code.
 */
package com.didi.comlab.horcrux.chat.message.action.handler

import android.annotation.SuppressLint
import android.app.Activity
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.isSpecialMessage
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.isFailedMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.helper.MessageTranslationHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.MessageTranslationBody
import com.didi.comlab.horcrux.core.network.model.response.MessageTranslationResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResultAILab
import com.didi.comlab.horcrux.core.network.snitch.SnitchException
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

/**
 * Stateless handler; every call reads the target language afresh, so a language change applies to
 * the next menu or tap.
 */
class MessageTranslationHandler : MessageActionHandler {
    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_translation))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_translation),
                "", R.drawable.horcrux_chat_ic_message_action_translation)
    }

    /**
     * Shows the action when no pair exists for the target language or its state is 0, 3 or 4. For
     * example, a pair in state 2 hides the action, while a state-3 pair shows it again.
     */
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        if (isSpecialMessage(conversation, message) || message.isFailedMessage() || !message.isNormalMeesage()) {
            return false
        }
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_TRANSLATION)
        // If parsing yields null, the safe-call chain ends in null translationModel, so the action
        // is shown.
        val messageModel = MessageContentModel.parse(message)
        val translation = messageModel?.translation
        val targetLanguage = MessageTranslationManager.targetLanguage
        val translationModel = translation?.getTextTranslatePair(targetLanguage)
        return translationModel == null || (translationModel.state in arrayOf(0, 3, 4))
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
       startTextTranslation(activity, message, realm)
    }

    @SuppressLint("CheckResult")
    private fun startTextTranslation(activity: Activity, message: Message, realm: Realm) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_TRANSLATION)
        // Without a current team context the method returns quietly, before any toast or Realm
        // write.
        val teamContext = TeamContext.current() ?: return
        if (!DIMConnectivity.isConnected(activity)) {
            activity.toast(R.string.network_error_tip_new)
            return
        }

        // 检查是否已翻译
        val langCode = MessageTranslationManager.targetLanguage
        val translationModel = MessageContentModel.parse(message)?.translation?.getTextTranslatePair(langCode)
        // A pair in state 2 needs no request: only its hide state is reset for this language and
        // the method returns.
        if (translationModel?.state == 2) {
            MessageTranslationHelper.resetTranslationHideState(realm, message.key, langCode)
            return
        }

        // 开始翻译
        MessageTranslationHelper.updateTranslationStartState(realm, message.key, langCode) {
            // A null message text is sent as an empty string.
            val params = MessageTranslationBody(message.text ?: "", target = langCode, messageKey = message.key)
            teamContext.getSnitchApi(ConversationApi::class.java).textTranslationSync(params)
                    .map(ResponseToResultAILab())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onTranslationSucceed(activity, realm, message, it) }) {
                        // The error first goes through the shared handler, then the message is
                        // marked failed for langCode.
                        DIMExceptionHandler.handle(it)
                        onTranslationFailed(activity, realm, message, langCode, it as SnitchException)
                    }
        }
    }

    /**
     * Same source and target (e.g. both "en") toasts and marks failed; an empty translation marks
     * failed with no toast; anything else stores the response as succeeded.
     */
    private fun onTranslationSucceed(activity: Activity,
                                     realm: Realm, message: Message, it: MessageTranslationResponse) {
        val isSourceTargetSame = it.source == it.target
        if (isSourceTargetSame) {
            activity.toast(R.string.horcrux_chat_translation_source_target_same)
            // The failed state is keyed by the response's target, not by the requested langCode.
            MessageTranslationHelper.updateTranslationFailedState(realm, message.key, it.target)
        } else if (it.translation.isEmpty()) {
            MessageTranslationHelper.updateTranslationFailedState(realm, message.key, it.target)
        } else {
            MessageTranslationHelper.updateTranslationSucceedState(realm, message.key, it)
        }
    }

    private fun onTranslationFailed(activity: Activity, realm: Realm,
                                    message: Message, target: String, snitch: SnitchException) {
        // Code 10003 shows the unsupported string; any other code shows the generic failure
        // string; both paths then write the failed state.
        when (snitch.code) {
            10003 -> activity.toast(R.string.horcrux_chat_translation_unsupported)
            else -> activity.toast(R.string.horcrux_chat_translation_failed)
        }
        MessageTranslationHelper.updateTranslationFailedState(realm, message.key, target)
    }

    override fun getActionId(): String = ""

    override fun getActionType(): String = TYPE

    override fun getSort(): Int = 0

    companion object {
        const val TYPE = "translation"
    }
}
