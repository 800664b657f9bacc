/*
 * Uploads a whole file with one PUT after asking the server where to send it. The info call can
 * also report that the server already holds the file, and in that case the task completes without
 * sending any bytes. Progress from the stream body goes into task.sendBytesLength and is reported
 * through updateTaskState.
 */
package com.didi.comlab.dim.ability.uploader.core.handler

import android.os.Handler

import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.uploader.core.DIMUploadException
import com.didi.comlab.dim.ability.uploader.core.DIMUploadState
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.network.request.UploadFileStreamRequestBody
import com.didi.comlab.dim.ability.uploader.network.response.FetchUploadInfoResultBody
import com.didi.comlab.dim.ability.uploader.utils.getMimeTypeFromUrl

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request

/**
 * 简单上传
 */
class SimpleUploadHandler(networkClient: DIMNetwork, handler: Handler)
    : BaseUploadHandler(networkClient, handler) {

    override fun uploadFileContent(task: DIMUploadTask) {
        task.isMultipart = false
        val response = fetchUploadInfo(task)
        val uploadUrl = response.uploadUrl ?: ""
        val serverUrl = response.url
        task.serverUrl = serverUrl
        task.source = response.source
        // An empty uploadUrl together with a non-empty url and source means the file is already
        // stored, so the task is marked COMPLETED right away.
        if (uploadUrl.isEmpty() && !serverUrl.isNullOrEmpty() && !response.source.isNullOrEmpty()) {
            // file seconds upload
            task.state = DIMUploadState.COMPLETED
            updateTaskState(task)
        } else {
            uploadFileStream(task, uploadUrl)
        }
    }

    /**
     * Looks up the file by MD5, channel and public flag; a failed response or missing result
     * throws 4099.
     */
    private fun fetchUploadInfo(task: DIMUploadTask): FetchUploadInfoResultBody {
        val response = mCommonApi.fetchUploadInfo(
                task.isPublicUpload(), task.vchannelId, task.fileMd5 ?: "", task.extractHeaders
        ).execute()
        val result = response.body()?.result
        if (!response.isSuccessful || result == null) {
            throw DIMUploadException(4099, response.message())
        }
        return result
    }

    private fun uploadFileStream(task: DIMUploadTask, uploadUrl: String) {
        val targetFile = File(task.getTargetFilePath())
        val mimeType = targetFile.getMimeTypeFromUrl() ?: ""
        // The media type comes from the file; an unknown or unparseable type becomes null, so the
        // body is sent without a type.
        val uploadRequest = UploadFileStreamRequestBody.create(
                targetFile, mimeType.toMediaTypeOrNull()
        ) { sentBytes, _ ->
            task.sendBytesLength += sentBytes
            updateTaskState(task)
        }
        // The file name is URL-encoded in Content-disposition so names with spaces or non-ASCII
        // characters stay valid in the header.
        val request = Request.Builder()
                .addHeader("Content-disposition", "attachment; filename=" + URLEncoder.encode(targetFile.name))
                .url(uploadUrl)
                .put(uploadRequest)
                .build()
        // A non-success status throws 4100 with the status message, and use closes the response.
        mTransferOkHttpClient.newCall(request).execute().use { execute ->
            if (!execute.isSuccessful) {
                throw DIMUploadException(4100, execute.message)
            }
        }
    }
}
