/*
 * Runs a single upload task synchronously on the calling thread. It first asks the server whether
 * a file with the task's md5 already exists; if so, the task is marked completed and nothing is
 * uploaded. Otherwise a subclass transfers the content, then the server is told to save the file
 * and the task is marked completed. Each state change is posted to the supplied Android Handler
 * with the task as the message object. Failures are thrown as DIMUploadException, code 4098 for
 * the existence check and 4112 for the save step.
 */
package com.didi.comlab.dim.ability.uploader.core.handler

import android.os.Handler
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.uploader.core.DIMUploadException
import com.didi.comlab.dim.ability.uploader.core.DIMUploadState
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.network.api.CommonUploadApi
import com.didi.comlab.dim.ability.uploader.network.response.BaseResponse
import com.didi.comlab.dim.ability.uploader.network.response.FileExistResultBody
import com.didi.comlab.dim.ability.uploader.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response

abstract class BaseUploadHandler(
        private val networkClient: DIMNetwork,
        private val handler: Handler) {

    /**
     * Calls on this API are run with execute(), which blocks until the response arrives.
     */
    protected val mCommonApi: CommonUploadApi = networkClient.getApi(CommonUploadApi::class.java)
    protected val mLogger = DIMLogger.getLogger("UploadHandler")
    /**
     * A separate client with 60-second connect, read and write timeouts, built once per handler
     * for subclasses to move file content.
     */
    protected val mTransferOkHttpClient: OkHttpClient =
            OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(HttpLoggingInterceptor().also {
                        // Level NONE makes the interceptor log nothing.
                        it.level = HttpLoggingInterceptor.Level.NONE
                    })
                    .build()

    /**
     * notifyServerComplete throws 4112 if task.serverUrl is still null after uploadFileContent
     * returns.
     */
    fun handleTask(task: DIMUploadTask) {
        // A true result means the task has already been posted as COMPLETED, so neither the upload
        // nor the save request is sent.
        if (checkFileIsExist(task)) {
            mLogger.i("server exist file:$task")
            return
        }

        uploadFileContent(task)

        notifyServerComplete(task)
    }

    // Returns true when the server already holds a file with this md5; the task is then marked completed.
    private fun checkFileIsExist(task: DIMUploadTask): Boolean {
        val fileMd5 = task.fileMd5
        // Null and empty md5 are both rejected, because the md5 is the key for the existence
        // query.
        if (fileMd5.isNullOrEmpty()) {
            throw DIMUploadException(4098, "can not get file md5")
        }

        val response = mCommonApi.isExistFile(fileMd5, task.isPublicUpload()).execute()
        if (!response.isSuccessful) {
            throw DIMUploadException(4098, response.message())
        }

        // A null body or null result yields null here, which falls through to false and forces a
        // full upload.
        val url = response.body()?.result?.url
        val source = response.body()?.result?.source
        // Both fields must be non-empty; for example, a url with an empty source still returns
        // false.
        if (!url.isNullOrEmpty() && !source.isNullOrEmpty()) {
            task.serverUrl = url
            task.source = source
            task.state = DIMUploadState.COMPLETED
            updateTaskState(task)
            LogUtil.i("file is exist in server:${task.getTargetFilePath()}")
            return true
        }

        return false
    }

    private fun notifyServerComplete(task: DIMUploadTask) {
        val fileKey = task.serverUrl
                ?: throw DIMUploadException(4112, "can not get server url")
        val fileMd5 = task.fileMd5
                ?: throw DIMUploadException(4112, "can not get file md5")

        // The task is marked COMPLETED only after this save request succeeds.
        val response = mCommonApi.saveUploadFile(fileKey, fileMd5, task.isPublicUpload(), task.extractHeaders).execute()
        if (!response.isSuccessful) {
            throw DIMUploadException(4112, response.message())
        }

        mLogger.i("mark upload task complete:$task")
        task.state = DIMUploadState.COMPLETED
        updateTaskState(task)
    }

    /**
     * Runs only when the server lacks the file, and always before the save request.
     */
    protected abstract fun uploadFileContent(task: DIMUploadTask)

    /**
     * The task itself is sent as Message.obj, so the receiving Handler reads its fields as they
     * are when the message is handled.
     */
    protected fun updateTaskState(task: DIMUploadTask) {
        handler.obtainMessage()
                .also { it.obj = task }
                .let { handler.sendMessage(it) }
    }

}
