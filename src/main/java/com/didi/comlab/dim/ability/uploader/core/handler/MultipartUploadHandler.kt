/*
 * Uploads one file as 5 MiB parts and can resume a partly finished upload. uploadFileContent
 * either asks the server for a new part plan or reloads the stored rows from TransferDBManager. It
 * then runs one UploadPartTask per part on TransferThreadPool, and each task reads its bytes, gets
 * a signature, PUTs the bytes and saves the returned ETag. When every part succeeds, a complete
 * call joins the parts and stores the resulting location in task.serverUrl. The database rows are
 * the resume record, and the worker threads update progress on the shared task.
 */
package com.didi.comlab.dim.ability.uploader.core.handler

import android.os.Handler

import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.core.DIMUploadException
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.core.transfer.TransferThreadPool
import com.didi.comlab.dim.ability.uploader.db.MultipartRequest
import com.didi.comlab.dim.ability.uploader.db.TransferDBManager
import com.didi.comlab.dim.ability.uploader.network.api.MultipartUploadApi
import com.didi.comlab.dim.ability.uploader.network.request.InitMultipartRequestBody
import com.didi.comlab.dim.ability.uploader.network.request.SignRequestBody
import com.didi.comlab.dim.ability.uploader.network.request.UploadFileStreamRequestBody
import com.didi.comlab.dim.ability.uploader.network.request.UploadMultipartCompleteRequest
import com.didi.comlab.dim.ability.uploader.network.response.InitMultipartUploadResultBody
import com.didi.comlab.dim.ability.uploader.network.response.SignRequestResultBody

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Callable

import kotlin.math.ceil

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request

class MultipartUploadHandler(networkClient: DIMNetwork, handler: Handler)
    : BaseUploadHandler(networkClient, handler) {

    companion object {
        /**
         * 分片大小
         */
        private const val PART_SIZE = 5 * 1024 * 1024L

        /**
         * 断点有效期: 6 day
         */
        private const val MAX_EXPIRED_TIME = 6 * 24 * 3600 * 1000L // 6 day 转成毫秒
    }

    /**
     * Used for the init, sign and complete calls, while part bytes go through
     * mTransferOkHttpClient.
     */
    private val mMultipartApi: MultipartUploadApi = networkClient.getApi(MultipartUploadApi::class.java)

    override fun uploadFileContent(task: DIMUploadTask) {
        task.isMultipart = true
        val requests = mutableListOf<MultipartRequest>()
        val dbRequests = TransferDBManager.queryMultipartByTaskId(task.taskId)
        // Takes the smallest updateTs, which is the oldest stored part, so the plan's age is
        // measured from its earliest row.
        val latestTime = dbRequests.minByOrNull { it.updateTs }?.updateTs ?: 0L
        // limit breakPoint upload aging
        if (dbRequests.isEmpty() || System.currentTimeMillis() - latestTime > MAX_EXPIRED_TIME) {
            val uploadInfo = fetchUploadInfo(task)
            val source = uploadInfo.source ?: ""
            task.source = source
            val newRequests = generateMultipartRequests(
                    task,
                    uploadInfo.uploadId,
                    uploadInfo.uploadHost,
                    task.fileMd5 ?: "",
                    source
            )
            // Deleting first leaves only the new plan under this taskId, and the rows exist before
            // any part runs, so each finished part can be recorded.
            TransferDBManager.deleteMultipartByTaskId(task.taskId)
            TransferDBManager.insertMultipart(newRequests)
            requests.addAll(newRequests)
        } else {
            // Resumed rows keep isCompleted and eTag, so UploadPartTask skips parts that are
            // already done, and the first row's bucket restores task.source.
            task.isBreakPoint = true
            task.source = dbRequests.first().bucket
            requests.addAll(dbRequests)
        }
        // All parts are queued at once, and the pool decides how many run in parallel.
        val taskFuture = requests.map {
            TransferThreadPool.submitTask(UploadPartTask(task, it))
        }
        var result = true
        // get() blocks in list order. A false result throws 4104, and an exception thrown inside a
        // part, such as a signing failure, arrives here wrapped in an ExecutionException.
        for (future in taskFuture) {
            result = result and future.get()
            if (!result) {
                throw DIMUploadException(4104, "can not upload multipart data!")
            }
        }
        // Rows are removed only after the complete call succeeds, so a failure at any earlier step
        // leaves them in place for a resume within the expiry window.
        uploadMultipartComplete(requests, task)
        TransferDBManager.deleteMultipartByTaskId(task.taskId)
    }

    /**
     * Sends the file MD5 and the public flag, and the returned uploadId, uploadHost and source
     * become the part plan; a failed response or missing result throws 4101.
     */
    private fun fetchUploadInfo(task: DIMUploadTask): InitMultipartUploadResultBody {
        val initRequest = InitMultipartRequestBody(task.fileMd5 ?: "", task.isPublicUpload())
        val response = mMultipartApi.initMultipartRequest(initRequest, task.extractHeaders).execute()
        val result = response.body()?.result
        if (!response.isSuccessful || result == null) {
            throw DIMUploadException(4101, response.message())
        }
        return result
    }

    private fun generateMultipartRequests(
            task: DIMUploadTask,
            uploadId: String,
            uploadHost: String,
            fileMd5: String,
            bucket: String
    ): List<MultipartRequest> {
        try {
            val targetFile = File(task.getTargetFilePath())
            // The length stays a Long, so files of 2 GiB or more still yield the right part
            // count.
            val fileLength = targetFile.length()
            // Example: a 12 MiB file gives ceil(12/5) = 3 parts at offsets 0, 5 MiB and 10 MiB. A
            // zero-length file gives 0 parts, and uploadMultipartComplete later rejects that empty
            // list.
            val partSize = ceil(fileLength * 1.0 / PART_SIZE).toInt()
            mLogger.i("create multipart size :$partSize")
            val requests = mutableListOf<MultipartRequest>()
            for (index in 0 until partSize) {
                val uploadUrl =
                        uploadHost + fileMd5 + "?partNumber=" + (index + 1) + "&uploadId=" + uploadId
                // The last part takes the remainder, which is 12 MiB − 10 MiB = 2 MiB in the
                // example.
                val requestPartSize = if (index == partSize - 1) {
                    fileLength - index * PART_SIZE
                } else {
                    PART_SIZE
                }
                requests.add(
                        MultipartRequest().apply {
                            taskId = task.taskId
                            this.uploadUrl = uploadUrl
                            this.uploadId = uploadId
                            this.fileMd5 = fileMd5
                            filePath = targetFile.absolutePath
                            partNumber = index + 1
                            offset = index * PART_SIZE
                            this.partSize = requestPartSize
                            this.bucket = bucket
                            totalPartNum = partSize
                            totalLength = targetFile.length()
                            updateTs = System.currentTimeMillis()
                        }
                )
            }
            return requests
        } catch (e: Exception) {
            // Any failure while building the plan, including a file-access error, is reported as
            // 4102.
            throw DIMUploadException(4102, e.message)
        }
    }

    /**
     * Lists the parts in the order of requests, pairing each partNumber with its eTag. An empty
     * list or a failed response throws 4105, and on success result.location becomes
     * task.serverUrl.
     */
    private fun uploadMultipartComplete(requests: MutableList<MultipartRequest>, task: DIMUploadTask) {
        if (requests.isEmpty()) {
            throw DIMUploadException(4105, "can not handle empty multipart requests!")
        }
        val fileMd5 = requests.first().fileMd5
        val uploadId = requests.first().uploadId
        val completeRequest = UploadMultipartCompleteRequest(
                fileMd5,
                uploadId,
                task.isPublicUpload(),
                requests.map {
                    UploadMultipartCompleteRequest.Part(it.partNumber, it.eTag)
                }
        )
        val response = mMultipartApi.uploadMultipartComplete(completeRequest).execute()
        val result = response.body()?.result
        if (!response.isSuccessful || result == null) {
            throw DIMUploadException(4105, response.message())
        }
        task.serverUrl = result.location
    }

    /**
     * Callable that uploads one part and returns false on a read or upload failure; a signing
     * failure throws instead.
     */
    inner class UploadPartTask(val task: DIMUploadTask, private val request: MultipartRequest) : Callable<Boolean> {
        override fun call(): Boolean {
            // A part finished in an earlier run still adds its partSize to sendBytesLength, so
            // resumed progress starts from the bytes already on the server.
            if (request.isCompleted) {
                task.sendBytesLength += request.partSize
                updateTaskState(task)
                mLogger.i("current multipart request had uploaded:${request.uploadId}")
                return true
            }
            // Each part is signed just before its own PUT, using its partNumber, uploadId and
            // partSize.
            val partData = getFilePartData(request) ?: return false
            val signRequest = signUploadPartRequest()
            val etag = uploadPartData(request, partData, signRequest.authorization, signRequest.signDate)
            if (etag != null) {
                request.eTag = etag
                request.isCompleted = true
                // Saving the row here is what lets a later resume skip this part.
                TransferDBManager.updateMultipart(request)
            } else {
                return false
            }
            return true
        }

        /**
         * The team id falls back to "1" when no upload config is set. A failure throws 4103
         * instead of returning false.
         */
        private fun signUploadPartRequest(): SignRequestResultBody {
            val signRequest = SignRequestBody(
                    DIMFileUploader.uploadConfig?.teamId() ?: "1",
                    "/" + request.fileMd5,
                    "PUT",
                    SignRequestBody.Params(request.partNumber.toString(), request.uploadId, request.partSize.toString()),
                    "", task.isPublicUpload()
            )
            val signResponse = mMultipartApi.signRequest(signRequest).execute()
            val signResult = signResponse.body()?.result
            if (!signResponse.isSuccessful || signResult == null) {
                throw DIMUploadException(4103, "can not sign request:${task.getTargetFilePath()}")
            }
            return signResult
        }

        private fun uploadPartData(
                request: MultipartRequest,
                bs: ByteArray,
                authorization: String,
                signDate: String
        ): String? {
            // runCatching turns any exception during the PUT into null, which makes call() return
            // false.
            return kotlin.runCatching {
                val targetFile = File(task.getTargetFilePath())
                // The body uses the bytes already read along with the part offset, and its
                // progress callback adds sent bytes to the shared task.
                val fileRequestBody = UploadFileStreamRequestBody.create(
                        targetFile,
                        request.offset.toInt(),
                        bs,
                        "application/octet-stream".toMediaType()
                ) { sentBytes, _ ->
                    task.sendBytesLength += sentBytes
                    updateTaskState(task)
                }
                // authorization and x-amz-date come from the signer, and UNSIGNED-PAYLOAD tells an
                // S3-style server that the body is not hashed into the signature.
                val partRequestBuilder = Request.Builder()
                        .put(fileRequestBody)
                        .url(request.uploadUrl)
                        .addHeader("authorization", authorization)
                        .addHeader("content-type", "application/octet-stream")
                        .addHeader("x-amz-content-sha256", "UNSIGNED-PAYLOAD")
                        .addHeader("x-amz-date", signDate)
                // Headers from the task are added after the fixed ones.
                task.extractHeaders.forEach {
                    partRequestBuilder.addHeader(it.key, it.value)
                }
                // A success without an Etag header also yields null and counts as a failed part;
                // use closes the response on every path.
                mTransferOkHttpClient.newCall(partRequestBuilder.build()).execute().use { response ->
                    if (!response.isSuccessful) return@runCatching null
                    return@runCatching response.header("Etag")
                }
            }.getOrNull()
        }

        /**
         * 获取文件分片二进制数组
         */
        private fun getFilePartData(request: MultipartRequest): ByteArray? {
            val targetFile = File(request.filePath)
            if (!targetFile.exists() || !targetFile.isFile) return null
            // Allocates the whole part in memory, which is up to 5 MiB per running task.
            val readBytes = ByteArray(request.partSize.toInt())
            var partRandomAccessFile: RandomAccessFile? = null
            try {
                partRandomAccessFile = RandomAccessFile(targetFile, "r")
                partRandomAccessFile.seek(request.offset)
                val length = partRandomAccessFile.read(readBytes)
                // A single read must fill the buffer, so a short read or end of file makes the
                // part fail.
                if (length != request.partSize.toInt() || length == -1) return null
                return readBytes
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                // The file handle is closed on success, on failure and on early return.
                partRandomAccessFile?.close()
            }
        }
    }
}
