/*
 * Runs queued file uploads for chat messages one at a time, keyed by the message unique id.
 * addTask puts an id into an insertion-ordered set and starts work if nothing is running;
 * handleTask loads the message from the personal Realm, sets its state, and either skips it or
 * starts an upload whose progress is posted on the event bus. Every outcome ends in
 * resumeHandleNext, which drops the running id from the queue and starts the next head. taskQueue,
 * isUploading, mRunningTaskId and mRunningTask together hold the queue and the current job, and
 * cancelTask clears them through the same path.
 */
package com.didi.comlab.horcrux.chat.message.sender.handler.files

import android.webkit.URLUtil
import com.didi.comlab.horcrux.base.transport.HorcruxUploader
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.network.SyncManager
import com.didi.comlab.horcrux.core.network.snitch.OkHttpClientHelper
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm
import java.util.LinkedHashSet
import okhttp3.OkHttpClient
import retrofit2.HttpException

class UploadFilesHandler private constructor() {

    companion object {

        @Volatile
        private var sInstance: UploadFilesHandler? = null

        /**
         * The first access creates the handler and caches it in the volatile field, and later
         * calls return that cached handler.
         */
        val instance: UploadFilesHandler
            get() {
                var instance = sInstance
                if (instance == null) {
                    instance = UploadFilesHandler()
                    sInstance = instance
                }
                return instance
            }
    }

    /**
     * Insertion order makes the head the oldest id, and the set ignores duplicates. The running id
     * stays here until resumeHandleNext removes it, so adding it again while it uploads does
     * nothing.
     */
    private val taskQueue: LinkedHashSet<String> = linkedSetOf()

    @Volatile
    private var isUploading: Boolean = false

    /**
     * The client is built once, on the first addTask that finds a team context, and is reused for
     * every upload so cancelTask can reach its dispatcher.
     */
    private var mUploadFileHttpClient: OkHttpClient? = null

    private var mRunningTaskId: String? = null
    private var mRunningTask: Disposable? = null

    fun addTask(uniqueId: String) {
        if (mUploadFileHttpClient == null) {
            // With no current team and no client yet, the id is dropped without being queued.
            val teamContext = TeamContext.current() ?: return
            mUploadFileHttpClient = OkHttpClientHelper.getDefaultHttpClient(teamContext.localeLanguage)
        }
        if (taskQueue.contains(uniqueId)) {
            return
        }
        taskQueue += uniqueId
        checkNeedHandleTask()
    }

    fun cancelTask(uniqueId: String) {
        // The running upload is cancelled only when it has a live subscription. cancelAll stops
        // every call on this client's dispatcher, not just this upload's.
        if (mRunningTaskId == uniqueId && mRunningTask != null) {
            mUploadFileHttpClient?.dispatcher?.cancelAll()
            mRunningTask?.dispose()
            taskQueue.remove(uniqueId)
            mRunningTaskId = null
            mRunningTask = null
            // This clears the running fields again and starts the next queued id.
            resumeHandleNext()
        } else {
            // A waiting id is just taken out, so checkNeedHandleTask never picks it.
            taskQueue.remove(uniqueId)
        }
    }

    // Uploads the local file of the message with the given id; every finished path moves on to the next task.
    private fun handleTask(uniqueId: String) {
        isUploading = true
        mRunningTaskId = uniqueId
        val teamContext = TeamContext.current()
            ?: run {
                resumeHandleNext()
                return
            }
        teamContext.personalRealm().use {
            val message = MessageHelper.fetchByUniqueId(it, uniqueId)
                ?: run {
                    resumeHandleNext()
                    return
                }
            // Both a live connection and a finished sync are required before anything is uploaded.
            val isConnectivity = teamContext.connectionManager.isAvailable && teamContext.syncManager.status == SyncManager.Status.SYNC_DONE
            if (!isConnectivity) {
                markMessageState(it, message, 2)
                resumeHandleNext()
                return
            }
            markMessageState(it, message, 1)
            // State 1 is written before parsing, so a message with no file content is moved on to
            // state 2.
            val bearyFile = MessageContentModel.parse(message)?.file ?: run {
                markMessageState(it, message, 2)
                resumeHandleNext()
                return
            }
            // A file whose url is already a network url needs no upload and gets state 3.
            if (URLUtil.isNetworkUrl(bearyFile.url)) {
                markMessageState(it, message, 3)
                resumeHandleNext()
                return
            }

            val resourceKey = message.resourceKey
            mRunningTask = mUploadFileHttpClient?.let { client ->
                HorcruxUploader.uploadPrivateFile(
                    teamContext, message.vchannelId, GsonSingleton.get().fromJson(GsonSingleton.toJson(bearyFile), BearyFile::class.java),
                    resourceKey, client
                ) {
                    // Progress is capped at 99, so 100 is posted only from the success callback;
                    // for example, a raw 100 is shown as 99 until success arrives.
                    updateProgressEvent(resourceKey, if (it > 99) 99 else it)
                }
                    .doAfterTerminate(
                        Action {
                            resumeHandleNext()
                        }
                    )
                    .subscribe(
                        Consumer<BearyFile?> {
                            updateProgressEvent(resourceKey, 100)
                        },
                        Consumer<Throwable> {
                            ExceptionHandler.handle(it)
                            // The message is fetched again by id in a fresh Realm because the
                            // callback may run after the outer use block has closed its Realm.
                            teamContext.personalRealm().use { realm ->
                                MessageHelper.fetchByUniqueId(realm, uniqueId)?.let { msg ->
                                    val body = (it as? HttpException)?.response()?.let { response ->
                                        ExceptionHandler.parseHttpExceptionBody(response)
                                    }
                                    // 5007: the server rejected the message as illegal
                                    if (body?.code == 5007) {
                                        // This mirrors markMessageState but also records the
                                        // ILLEGAL status.
                                        if (realm.isInTransaction) {
                                            if (msg.isValid && msg.isManaged) {
                                                msg.state = 2
                                                msg.putMessageStatus = "ILLEGAL"
                                            }
                                        } else {
                                            realm.executeTransaction {
                                                if (msg.isValid && msg.isManaged) {
                                                    msg.state = 2
                                                    msg.putMessageStatus = "ILLEGAL"
                                                }
                                            }
                                        }
                                    } else {
                                        markMessageState(realm, msg, 2)
                                    }
                                }
                            }
                        }
                    )
            }
        }
    }

    private fun updateProgressEvent(key: String?, progress: Int) {
        // No event is posted for a null or empty key.
        if (key.isNullOrEmpty()) {
            return
        }
        HorcruxEventBus.post(
            "UPLOAD_FILE_PROGRESS", mapOf(
                "key" to key,
                "progress" to progress
            )
        )
    }

    private fun checkNeedHandleTask() {
        // Only the head of the set is started, and only while idle.
        if (taskQueue.isNotEmpty() && !isUploading) {
            taskQueue.iterator().next().let {
                handleTask(it)
            }
        }
    }

    private fun resumeHandleNext() {
        // The running id is left in the queue until this point. It can be null here when
        // handleTask never set it.
        mRunningTaskId?.also {
            taskQueue.remove(it)
        }
        isUploading = false
        mRunningTaskId = null
        mRunningTask = null
        checkNeedHandleTask()
    }

    private fun markMessageState(realm: Realm, message: Message, state: Int) {
        // A Realm transaction cannot be nested, so inside an open one the state is written
        // directly. The valid and managed check skips deleted or unmanaged objects.
        if (realm.isInTransaction) {
            if (message.isValid && message.isManaged) {
                message.state = state
            }
        } else {
            realm.executeTransaction {
                if (message.isValid && message.isManaged) {
                    message.state = state
                }
            }
        }
    }
}
