/*
 * Runs file uploads one at a time, keeping waiting DIMUploadTask objects in a queue with one
 * optional listener per task id. Each task is polled off the queue, wrapped in an UploadWorkerTask
 * and submitted to TransferThreadPool, which returns the Future held for cancellation. Results
 * come back as messages to CallbackHandler on the main looper, which calls the listener and then
 * starts the next queued task. initialize must be called first; otherwise each task is dropped
 * with onError. The running key, the Future and the queue are shared by calling threads and the
 * main thread.
 */
package com.didi.comlab.dim.ability.uploader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.uploader.core.DIMUploadState
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.core.UploadWorkerTask
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadConfig
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadListener
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadTraceSender
import com.didi.comlab.dim.ability.uploader.core.handler.MultipartUploadHandler
import com.didi.comlab.dim.ability.uploader.core.handler.SimpleUploadHandler
import com.didi.comlab.dim.ability.uploader.core.transfer.TransferThreadPool
import com.didi.comlab.dim.ability.uploader.db.TransferDBManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Future

object DIMFileUploader {

    /**
     * Token and url used to build the current handlers; a change in either makes handleTask build
     * new ones.
     */
    private var mLastServerToken: String? = null
    private var mLastServerUrl: String? = null
    private var mAppContext: Context? = null
    /**
     * Non-null while a task is submitted and not yet finished, cancelled or dropped;
     * checkNeedHandleNext starts a new task only while it is null.
     */
    @Volatile
    private var mRunningTaskKey: String? = null
    private var mSimpleUploadHandler: SimpleUploadHandler? = null
    private var mMultipartUploadHandler: MultipartUploadHandler? = null

    private val mPendingTaskQueue = ConcurrentLinkedQueue<DIMUploadTask>()
    /**
     * Keyed by task id, so a listener's entry is removed once the task completes, errors, is
     * cancelled or is dropped.
     */
    private val mCallbacks = ConcurrentHashMap<String, DIMUploadListener>()
    /**
     * Bound to the main looper, so listener calls and queue advancement after an upload run on the
     * main thread.
     */
    private val mWorkerHandler = CallbackHandler()

    private var mRunningTask: Future<*>? = null

    private val mLogger = DIMLogger.getLogger("DIMFileUploader")

    internal var uploadConfig: DIMUploadConfig? = null
        private set
    internal var traceSender: DIMUploadTraceSender? = null
        private set


    fun initialize(
        context: Context,
        config: DIMUploadConfig,
        traceSender: DIMUploadTraceSender,
    ) {
        mAppContext = context.applicationContext
        this.uploadConfig = config
        this.traceSender = traceSender
        // TransferDBManager is set up here because handleCompleted later deletes its records for
        // each finished task.
        TransferDBManager.init(context)

    }

    /**
     * 添加一个上传任务
     * @param task
     * @param listener
     */
    fun add(task: DIMUploadTask, listener: DIMUploadListener?) {

        val key = task.taskId

        // A task id counts as a duplicate only while it is queued or running, so the same id can
        // be added again once it has finished or been cancelled.
        if (isExistUploadTask(key)) {
            mLogger.i("no need to add duplicate task:$key")
            return
        }

        mLogger.i("add task:$task")
        mPendingTaskQueue.add(task)

        if (listener != null) {
            // Without a listener the task still runs, but CallbackHandler finds no callback and
            // only advances the queue.
            mCallbacks[key] = listener
        }

        // 检查是否需要消费下一条数据
        checkNeedHandleNext()
    }

    /**
     * 取消一个文件上传
     * 内部会识别上传任务是否已经开始，如果未开始，直接从队列中移除，
     * 如果已经开始，则中断正在运行的任务，并继续处理下一个任务
     * @param key
     */
    fun cancel(key: String) {
        mLogger.d("cancel upload task[${key}] and running task[${mRunningTaskKey}]")

        // The listener is told and removed before the task itself is touched, so any late result
        // message for this key finds no callback.
        mCallbacks[key]?.onCancel(key)
        mCallbacks.remove(key)

        // A queued task is just taken out of the queue; the running task and the rest of the queue
        // are left alone.
        if (key != mRunningTaskKey) {
            // 未开始的可以直接取消
            mPendingTaskQueue.find {
                it.taskId == key
            }?.run {
                mPendingTaskQueue.remove(this)
            }
            return
        }

        kotlin.runCatching {
            // 这里可能是运行的途中，所以直接cancel
            mRunningTask?.cancel(true)
        }.onFailure {
            mLogger.w("can not cancel task:${it.message}")
        }
        // The queue moves on right away without waiting for the worker to stop; since the running
        // key changes, a late COMPLETED or ERROR message for the cancelled key does not advance
        // the queue again.
        resumeHandleNext()
    }

    /**
     * 清除所有的上传任务
     */
    fun cancelAll() {
        mLogger.i("cancel all upload task and current task is :$mRunningTaskKey")

        kotlin.runCatching {
            mRunningTask?.cancel(true)
        }.onFailure {
            mLogger.w("can not interrupt task:$mRunningTaskKey")
        }

        // Every listener still registered, queued or running, gets onCancel before the maps are
        // cleared.
        for (entry in mCallbacks) {
            entry.value.onCancel(entry.key)
        }

        mRunningTaskKey = null
        mRunningTask = null
        mPendingTaskQueue.clear()
        mCallbacks.clear()

        // Passing null removes every pending message and posted runnable, including progress and
        // results for the cancelled task and any onError posted by dropTask.
        mWorkerHandler.removeCallbacksAndMessages(null)
    }

    private fun resumeHandleNext() {
        mRunningTask = null
        mRunningTaskKey = null
        checkNeedHandleNext()
    }

    /**
     * 检查是否需要handle下一条数据
     */
    private fun checkNeedHandleNext() {
        // Only one task runs at a time: a new one is polled only when the queue has work and no
        // key is marked running.
        if (mPendingTaskQueue.isNotEmpty() && mRunningTaskKey == null) {
            mPendingTaskQueue.poll()?.run {
                handleTask(this)
            }
        }
    }

    /**
     * 执行task
     * task包装成worker 提交到线程池
     * 执行完之后回调到主线程
     *
     * @param task
     */
    private fun handleTask(task: DIMUploadTask) {
        mLogger.i("handle task :${task.taskId}")

        // If initialize was not called, or the token, url or handlers are missing, the task is
        // already polled off the queue and is dropped with an onError callback on the main thread,
        // after which the next queued task is tried.
        val context = mAppContext
        if (context == null) {
            mLogger.w("must init uploader first! taskId = ${task.taskId}")
            dropTask(task)
            return
        }

        val serverToken = uploadConfig?.serverToken()
        if (serverToken == null) {
            mLogger.w("can not fetch server token taskId = ${task.taskId}")
            dropTask(task)
            return
        }

        val serverUrl = uploadConfig?.serverUrl()
        if (serverUrl == null) {
            mLogger.w("can not fetch server url taskId = ${task.taskId}")
            dropTask(task)
            return
        }

        // On the first call both cached values are null, so handlers are always built once; later
        // tasks reuse them while the config returns the same token and url.
        if (mLastServerToken != serverToken || serverUrl != mLastServerUrl) {
            // 尝试创建一个新的handler
            DIMNetwork.createPrivate(context, serverUrl, serverToken).let {
                mSimpleUploadHandler = SimpleUploadHandler(it, mWorkerHandler)
                mMultipartUploadHandler = MultipartUploadHandler(it, mWorkerHandler)
                mLastServerToken = serverToken
                mLastServerUrl = serverUrl
            }
        }

        val sUploader = mSimpleUploadHandler
        val cUploader = mMultipartUploadHandler

        if (sUploader == null || cUploader == null) {
            mLogger.w("upload handler is null! taskId = ${task.taskId}")
            dropTask(task)
            return
        }

        // The key is set before submitting, so an add or cancel made while the worker starts sees
        // this task as running.
        mRunningTaskKey = task.taskId
        mRunningTask = TransferThreadPool.submitTask(
            UploadWorkerTask(
                context,
                task,
                mWorkerHandler,
                sUploader,
                cUploader
            )
        )
    }

    private fun dropTask(task: DIMUploadTask) {
        // The listener is removed here, but onError and the retry of the queue are posted to the
        // main thread; the running key was never set for this task, so checkNeedHandleNext can
        // start the next one.
        val callback = mCallbacks.remove(task.taskId)
        mWorkerHandler.post {
            callback?.onError(task.taskId, task.exception, task.isMultipart, task.isBreakPoint)
            checkNeedHandleNext()
        }
    }

    private fun isExistUploadTask(key: String): Boolean {
        mPendingTaskQueue.find { it.taskId == key }?.run {
            return true
        }

        if (mRunningTaskKey == key) {
            return true
        }

        return false
    }

    /**
     * Reads msg.obj as a DIMUploadTask and chooses the listener call from task.state; messages
     * whose obj is not a DIMUploadTask are ignored.
     */
    internal class CallbackHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val task = msg.obj as? DIMUploadTask
            task?.run {
                val key = this.taskId
                // A missing callback means the task was cancelled or was added without a listener.
                // Either way nothing is reported; a COMPLETED or ERROR message for the running task
                // still advances the queue.
                val callback = mCallbacks[key]
                if (callback != null) {
                    when (task.state) {
                        DIMUploadState.IN_PROGRESS -> {
                            handleInProgress(callback, key, this)
                        }
                        DIMUploadState.COMPLETED -> {
                            handleCompleted(callback, key, this)
                        }
                        DIMUploadState.ERROR -> {
                            handleError(callback, key, this)
                        }
                        else -> {
                            // States other than IN_PROGRESS, COMPLETED and ERROR are only logged,
                            // and the queue does not advance.
                            mLogger.i("can not handle task state:${state}")
                        }
                    }
                } else {
                    mLogger.i("can not find callback : key = $key , task = $task")
                    if ((state == DIMUploadState.COMPLETED || state == DIMUploadState.ERROR) &&
                        key == mRunningTaskKey
                    ) {
                        resumeHandleNext()
                    }
                }
            }
        }

        private fun handleError(callback: DIMUploadListener, key: String, task: DIMUploadTask) {
            mLogger.i("handle error task and remove:$key")

            callback.onError(
                key,
                task.exception,
                task.isMultipart,
                task.isBreakPoint
            )

            // The listener is removed before the queue advances, so the finished key leaves no
            // entry behind.
            mCallbacks.remove(key)
            resumeHandleNext()
        }

        private fun handleInProgress(
            callback: DIMUploadListener,
            key: String,
            task: DIMUploadTask
        ) {
            // Progress does not change the queue or remove the listener; only completion, error or
            // cancel end a task.
            callback.onProgress(key, task.getProgress())
        }


        private fun handleCompleted(callback: DIMUploadListener, key: String, task: DIMUploadTask) {
            mLogger.i("handle completed task and remove:$key")

            callback.onCompleted(
                key,
                task.serverUrl ?: "",
                task.source ?: "",
                task.isMultipart,
                task.isBreakPoint
            )

            mCallbacks.remove(key)
            // 清理数据库记录
            TransferDBManager.deleteRecordByTaskId(task.taskId)
            // The task's records are deleted only after onCompleted has been called; a task ending
            // in error keeps them.
            TransferDBManager.deleteMultipartByTaskId(task.taskId)

            // A compressed copy made for the upload is deleted only when its path is not blank and
            // it is an existing regular file; the source file is not touched.
            task.compressPath?.run {
                if (this.isNotBlank()) {
                    val file = File(this)
                    if (file.exists() && file.isFile) {
                        file.delete()
                    }
                }
            }

            // Clears the running key and Future, then starts the next queued task, if any.
            resumeHandleNext()
        }

    }
}
