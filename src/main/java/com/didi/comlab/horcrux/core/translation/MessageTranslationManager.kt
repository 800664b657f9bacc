/*
 * Queues per-message translation work on an AsyncTranslationTaskScheduler, which is started when
 * this object is first accessed. Each task also comes with a callback that the scheduler invokes
 * with the message key; if that message's translation for the target language is still in
 * progress, the callback marks it as failed in the personal Realm. The target language comes from
 * the account preference, or else from the device locale. The object also holds voice-conversion
 * subscriptions in one CompositeDisposable, and can hide succeeded voice conversions for a list of
 * messages.
 */
package com.didi.comlab.horcrux.core.translation

import android.annotation.SuppressLint
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.RealmObservable
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.RealmResults
import java.util.Locale

object MessageTranslationManager {
    private val scheduler = AsyncTranslationTaskScheduler()
    /**
     * Recomputed on every read. Locale equality compares the full locale, so zh, zh_CN and zh_TW
     * map to Chinese, while a locale such as zh_HK falls through to English.
     */
    private val defaultLanguage: String
        get() {
            val locale = Locale.getDefault()
            return when (locale) {
                Locale.CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE -> TranslationLanguage.ZH.value
                else -> TranslationLanguage.EN.value
            }
        }
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        scheduler.start()
    }

    val timeoutMillis: Long
        get() = scheduler.timeoutMillis

    /**
     * The account preference wins. With no current TeamContext, or no preference set, the locale
     * default is used.
     */
    val targetLanguage
        @SuppressLint("DefaultLocale")
        get() = TeamContext.current()?.accountPreference?.translationLanguage ?: defaultLanguage

    /**
     * The Boolean returned by the runnable is handed to the scheduler unchanged.
     */
    fun addTranslationTask(messageKey: String, runnable: () -> Boolean) {
        scheduler.post(messageKey, { runnable() }, { mK: String ->
            TeamContext.current()?.personalRealm()?.use {
                val message = MessageHelper.fetchByKey(it, mK)
                val content = MessageContentModel.obtain(message)
                val language = targetLanguage
                // If there is no translation pair for the current language, the Realm is closed
                // and nothing is written.
                val translationPair = content.translation?.getTextTranslatePair(language)
                        ?: return@use it.close()
                // A translation still in progress (1) is marked as failed (3)
                if (translationPair.state == MessageTranslationModel.TRANSLATING) {
                    // When the Realm is already in a transaction, the fields are written directly.
                    // Otherwise they are wrapped in executeTransaction, since Realm rejects writes
                    // made outside a transaction.
                    it.use {
                        if (it.isInTransaction) {
                            translationPair.state = MessageTranslationModel.FAILED
                            translationPair.updateTs = System.currentTimeMillis()
                            // The pair belongs to the parsed content model, so the edit only
                            // persists once the content is serialized back into the message.
                            message?.content = GsonSingleton.toJson(content)
                        } else {
                            it.executeTransaction {
                                translationPair.state = MessageTranslationModel.FAILED
                                translationPair.updateTs = System.currentTimeMillis()
                                message?.content = GsonSingleton.toJson(content)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Drops queued tasks only; the scheduler itself stays started.
     */
    fun release() {
        scheduler.removeAllTasks()
    }

    fun addConversionDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * A null disposable is ignored. In RxJava 2, remove also disposes the disposable it removes.
     */
    fun deleteConversionDisposable(disposable: Disposable?) {
        disposable?.let {
            compositeDisposable.remove(disposable)
        }
    }

    /**
     * Disposes every held subscription, and leaves the container usable for later additions.
     */
    fun removeAllConversionDisposable() = compositeDisposable.clear()

    @SuppressLint("CheckResult")
    fun resetMessageConversionState(teamContext: TeamContext, messageList: RealmResults<Message>) {
        if (!messageList.isValid) {
            return
        }
        // Only the keys are copied, because the Realm results belong to the caller's thread and
        // the work below runs on the io scheduler.
        val messageKeys = messageList.map { it.key }
        RealmObservable.create<Unit>(teamContext, execInTransaction = true) {
            messageKeys.forEach messageFor@{ messageKey ->
                if (it.isClosed) {
                    return@messageFor
                }

                val message = MessageHelper.fetchByKey(it, messageKey)
                if (message == null || !message.isVoiceMessage()) {
                    return@messageFor
                }

                val content = MessageContentModel.parse(message) ?: return@messageFor
                val voiceConversion = content.translation?.voiceConversion ?: return@messageFor
                // A succeeded voice conversion (2) is hidden again (4)
                if (voiceConversion.state == MessageTranslationModel.SUCCEED) {
                    voiceConversion.state = MessageTranslationModel.HIDE
                    message.content = GsonSingleton.toJson(content)
                }
            }
        }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { DIMExceptionHandler.handle(it) })
    }

    /**
     * The value is the code used as the language key when looking up translation pairs.
     */
    enum class TranslationLanguage(val value: String) {

        ZH("zh"),
        EN("en"),
        ES("es"),
        PT("pt"),
        JA("ja")
    }
}
