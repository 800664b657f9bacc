/*
 * Finds a voice message's audio file, downloading it when needed and saving progress in the stored
 * message. The message-key entry point loads a detached copy of the message on the IO scheduler.
 * It then parses the file model and either emits it as it is or sends it down the private download
 * path, with results delivered on the main thread. That path writes download states through
 * updateDownloadState, then re-reads the message so the emitted model carries the saved state and
 * local path. A second overload downloads a bare file model and emits its expected local path.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import android.content.Context
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object VoiceDownloader {

    /**
     * Failures arrive as onError: a missing TeamContext or message, a message without a file, or a
     * failed download.
     */
    fun fetchMessageVoiceFile(context: Context, messageKey: String): Observable<MessageFileModel> {
        return Observable.create(ObservableOnSubscribe<Pair<Context, Message>> { emitter ->
            val teamContext = TeamContext.current()
            if (teamContext == null) {
                emitter.onError(RuntimeException("Cannot fetch voice file in message[$messageKey], TeamContext is null"))
                return@ObservableOnSubscribe
            }
            // copyFromRealm detaches the message so it stays usable after use closes the Realm.
            val message = teamContext.personalRealm().use {
                MessageHelper.fetchByKey(it, messageKey)?.run(it::copyFromRealm)
            }
            if (message == null) {
                emitter.onError(RuntimeException("Cannot fetch message[$messageKey]"))
                return@ObservableOnSubscribe
            }
            emitter.onNext(context to message)
            emitter.onComplete()
        }).flatMap { (context, message) ->
            val file = MessageContentModel.parse(message)?.file
            // Content that does not parse, or that has no file, ends the stream with an error.
            if (file == null) {
                throw RuntimeException("Cannot find file in message[${message.key}]")
            } else {
                // Files already held locally are emitted with no state writes.
                if (file.isNeedDownload) {
                    downloadMessageVoiceFile(context, message, file)
                } else {
                    Observable.just(file)
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the message-key overload, this throws at call time when TeamContext is missing, sets
     * no schedulers and writes nothing to the database.
     */
    fun fetchMessageVoiceFile(context: Context, fileModel: MessageFileModel): Observable<String> {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            throw RuntimeException("Cannot download voice file, TeamContext is null")
        } else {
            // Each download emission maps to the same path, the voice directory plus the file
            // name, which is the localUrl stored on success.
            return HorcruxDownloader.createDownloadObservable(context, fileModel, teamContext.downloadHeaderMap)
                .flatMap { Observable.just(HorcruxDownloader.getDirPathByType(context, "voice") + fileModel.name) }
        }
    }

    // Download states: 1 while downloading, 2 when finished, 3 on failure
    private fun downloadMessageVoiceFile(
        context: Context,
        message: Message,
        model: MessageFileModel
    ): Observable<MessageFileModel> {
        val teamContext = TeamContext.current()
        if (teamContext == null) {
            // Thrown inside the caller's flatMap, so it surfaces as onError on the returned
            // stream.
            throw RuntimeException("Cannot download voice file in message[${message.key}], TeamContext is null")
        } else {
            return HorcruxDownloader.createDownloadObservable(context, model, teamContext.downloadHeaderMap)
                .doOnSubscribe {
                    updateDownloadState(context, message, 1)
                }
                .doOnComplete {
                    updateDownloadState(context, message, 2)
                }
                .doOnError {
                    updateDownloadState(context, message, 3)
                }
                .takeLast(1)
                .flatMap {
                    // Re-reads the stored message once the download has completed instead of
                    // reusing the copy passed in.
                    val m = teamContext.personalRealm().use {
                        // doOnComplete runs before takeLast releases the final value, so the
                        // stored message already holds the finished state and localUrl.
                        MessageHelper.fetchByKey(it, message.key)?.run(it::copyFromRealm)
                    }
                    Observable.just(MessageContentModel.parse(m)?.file)
                }
        }
    }

    private fun updateDownloadState(context: Context, message: Message, state: Int) {
        // The early return skips a write only when the passed copy already shows the requested
        // state.
        val file = MessageContentModel.parse(message)?.file ?: return
        if (file.downloadState == state) {
            return
        }
        // Without a TeamContext nothing is written and no error is raised.
        TeamContext.current()?.personalRealm()?.use { realm ->
            if (realm.isInTransaction) {
                // If the caller already holds a transaction, the write joins it, because Realm
                // cannot begin a nested one.
                val m = MessageHelper.fetchByKey(realm, message.key)
                if (m != null) {
                    file.downloadState = state
                    if (state == 2) {
                        // On the finished state only, localUrl becomes the voice directory path
                        // followed by the file name.
                        file.localUrl = HorcruxDownloader.getDirPathByType(context, "voice") + file.name
                    }
                    // The stored content is reparsed so its other fields survive, or an empty
                    // model is used if it does not parse. Only the file part is replaced before
                    // the model is serialized back to JSON.
                    val model = MessageContentModel.parse(m) ?: MessageContentModel()
                    model.file = file
                    m.content = GsonSingleton.toJson(model)
                }
            } else {
                // Otherwise the same write runs in its own transaction.
                realm.executeTransaction {
                    val m = MessageHelper.fetchByKey(it, message.key)
                    if (m != null) {
                        file.downloadState = state
                        if (state == 2) {
                            file.localUrl = HorcruxDownloader.getDirPathByType(context, "voice") + file.name
                        }
                        val model = MessageContentModel.parse(m) ?: MessageContentModel()
                        model.file = file
                        m.content = GsonSingleton.toJson(model)
                    }
                }
            }
        }
    }

}
