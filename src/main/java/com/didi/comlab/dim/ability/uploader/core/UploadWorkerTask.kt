/*
 * Runs one upload as a Callable. It marks the task IN_PROGRESS, validates the file and compresses
 * it if needed, reusing an earlier compressed copy recorded through TransferDBManager when its MD5
 * still matches. It then stores the MD5 and size and passes the task to the multipart or simple
 * handler. Multipart is chosen only when autoMultipart is set, the global config enables it and
 * the file exceeds 5 MiB, and a multipart failure falls back to a simple upload. Each state change
 * is posted to the Handler with the task as the message object. On any failure the task ends in
 * ERROR with a DIMUploadException, and call returns false.
 */
package com.didi.comlab.dim.ability.uploader.core

import android.content.Context
import android.os.Handler
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.compress.image.DIMImageCompressManager
import com.didi.comlab.dim.ability.uploader.compress.video.DIMVideoCompressUtil
import com.didi.comlab.dim.ability.uploader.compress.video.OnVideoCompressListener
import com.didi.comlab.dim.ability.uploader.core.handler.MultipartUploadHandler
import com.didi.comlab.dim.ability.uploader.core.handler.SimpleUploadHandler
import com.didi.comlab.dim.ability.uploader.db.TransferDBManager
import com.didi.comlab.dim.ability.uploader.db.TransferRecord
import com.didi.comlab.dim.ability.uploader.utils.DIMMD5Util
import com.didi.comlab.dim.ability.uploader.utils.isImageFile
import com.didi.comlab.dim.ability.uploader.utils.isVideoFile
import java.io.File
import java.util.concurrent.Callable

internal class UploadWorkerTask(
    private val context: Context,
    private val task: DIMUploadTask,
    private val handler: Handler,
    private val simpleUploadHandler: SimpleUploadHandler,
    private val multipartUploadHandler: MultipartUploadHandler
) : Callable<Boolean> {

    private val mLogger = DIMLogger.getLogger("UploadWorkerTask")

    override fun call(): Boolean {
        try {
            mLogger.i("prepare to upload : taskId = ${task.taskId} , file = ${task.getTargetFilePath()}")
            task.state = DIMUploadState.IN_PROGRESS
            updateTaskState()
            handleFilePreProcessing(task)

            // This checks the original path, not the compressed one.
            if (!checkFileState(task.filePath)) {
                // 4097: file missing or unreadable
                throw DIMUploadException(4097)
            }

            val file = File(task.filePath)
            // The size of the original file, not the compressed copy, decides which handler is
            // used.
            val uploadHandler = if (task.autoMultipart) {
                if ((DIMFileUploader.uploadConfig?.enableMultipart() == true)
                    && (file.length() > MIN_MULTIPART_FILE_LIMIT)
                ) {
                    multipartUploadHandler
                } else {
                    simpleUploadHandler
                }
            } else {
                simpleUploadHandler
            }

            // Only a multipart failure falls back to a simple upload of the same task; a
            // simple-upload failure goes straight to the outer catch.
            try {
                uploadHandler.handleTask(task)
            } catch (ex: Exception) {
                if (uploadHandler is MultipartUploadHandler) {
                    mLogger.w("normal upload failed,try to simple upload:${ex.message}")
                    simpleUploadHandler.handleTask(task)
                } else {
                    throw ex
                }
            }

        } catch (ex: Exception) {
            // Any exception that is not already a DIMUploadException is wrapped with code 4113 and
            // its message, so the task's exception here is always a DIMUploadException.
            task.state = DIMUploadState.ERROR
            // 4113: unknown error
            task.exception = ex as? DIMUploadException ?: DIMUploadException(
                4113,
                ex.message
            )
            mLogger.e("taskId = ${task.taskId} , filePath = ${task.getTargetFilePath()}", ex)
            updateTaskState()
            return false
        }

        return true
    }


    /*****************************************文件处理相关*******************************************/

    private fun handleFilePreProcessing(task: DIMUploadTask) {
        if (!checkFileState(task.filePath)) {
            throw DIMUploadException(4097)
        }

        // The begin trace describes the original file, while the end trace describes the target
        // path and whether a compressed copy exists.
        statisticCompressBegin(task)

        val needCompress = needCompress(task)
        // needCompress must run first: when it finds a valid cached copy it sets compressPath, so
        // getTargetFilePath resolves to that copy and compression is skipped.
        var targetPath = if (needCompress) task.filePath else task.getTargetFilePath()

        mLogger.i("task[${task.taskId}] need compress:$needCompress")
        if (needCompress) {
            val targetFile = File(targetPath)
            if (isImageFile(targetFile)) {
                targetPath = compressImageFile(targetPath)

            } else if (isVideoFile(targetFile)) {
                targetPath = compressVideoFile(task, targetPath)
            }
            mLogger.i("file Process : before = ${task.filePath} , after = $targetPath , compress = ${targetPath != task.filePath}")

            // A file that is neither image nor video keeps the original path. compressPath is set
            // only when the compressor returns a different, non-empty path.
            if (targetPath != task.filePath && !targetPath.isEmpty()) {
                task.compressPath = targetPath
            }
        }

        statisticCompressEnd(task)

        // The MD5 and size come from the file that will actually be uploaded, which may be the
        // compressed copy.
        val md5Value = DIMMD5Util.getMd5FromFile(File(targetPath))
        if (md5Value.isNullOrEmpty()) {
            throw DIMUploadException(
                4097,
                "can not get file md5:$targetPath"
            )
        }

        val targetFile = File(targetPath)
        task.totalBytesLength = targetFile.length()
        task.fileMd5 = md5Value
        // Storing this MD5 next to compressPath lets a later run's needCompress check the cached
        // copy against it.
        TransferDBManager.updateRecord(task.taskId, md5Value, task.compressPath)
    }

    private fun statisticCompressBegin(task: DIMUploadTask) {
        val file = File(task.filePath)
        if (!file.exists()) {
            return
        }

        if (isVideoFile(file)) {
            DIMFileUploader.traceSender
                ?.trace(
                    "pub_videoupload_send_ck",
                    DIMVideoCompressUtil.getVideoAttrsMap(file, task.taskId, task.compress)
                )

        } else if (isImageFile(file)) {
            DIMFileUploader.traceSender
                ?.trace(
                    "pub_imageupload_send_ck",
                    DIMImageCompressManager.getImageAttrsMap(file, task.taskId, task.compress)
                )
        }
    }

    private fun statisticCompressEnd(task: DIMUploadTask) {
        val file = File(task.getTargetFilePath())
        if (!file.exists()) {
            return
        }

        if (isVideoFile(file)) {
            DIMFileUploader.traceSender
                ?.trace(
                    "pub_videoupload_videocompression_ck",
                    DIMVideoCompressUtil.getVideoAttrsMap(file, task.taskId, task.hadCompressed())
                )

        } else if (isImageFile(file)) {
            DIMFileUploader.traceSender
                ?.trace(
                    "pub_imageupload_imagecompression_ck",
                    DIMImageCompressManager.getImageAttrsMap(file, task.taskId, task.hadCompressed())
                )
        }
    }

    /**
     * 是否需要压缩
     */
    private fun needCompress(task: DIMUploadTask): Boolean {
        // Returns true when a fresh compression is needed, first making sure a stored record
        // exists for this task.
        var record = TransferDBManager.queryRecordByTaskId(task.taskId)
        if (record == null) {
            //一般不存在这种case
            mLogger.i("can not find local record and create local record:${task.taskId}")
            record = generateTransferRecord(task)
            TransferDBManager.insertRecord(record)
        }

        //校验record
        if (task.taskId != record.taskId ||
            task.vchannelId != record.vchannelId ||
            task.filePath != record.originalPath ||
            task.compress != record.isCompress   //这个地方算法别人传的是不是经过压缩的
        ) {

            // A mismatch in id, channel, source path or compress flag means the stored record and
            // its multipart entries describe other inputs. Both are removed and a new record is
            // inserted, and compression then runs whenever it was requested.
            TransferDBManager.deleteRecordByTaskId(record.taskId)
            TransferDBManager.deleteMultipartByTaskId(task.taskId)

            //插入新的记录
            TransferDBManager.insertRecord(generateTransferRecord(task))
            mLogger.i("upload record[${task.taskId}] is illegal state and need compress[${task.compress}]")
            return task.compress
        }


        if (task.compress
        ) {
            // A cached copy is reused only if its path was recorded, it is still a regular file
            // and its MD5 equals the MD5 stored for the last uploaded target; otherwise
            // compression repeats.
            val compressPath = record.compressPath
            if (compressPath.isNullOrEmpty()) {
                return true
            }

            val compressFile = File(compressPath)
            if (!compressFile.isFile || !compressFile.exists()) {
                return true
            }

            val compressFileMd5 = DIMMD5Util.getMd5FromFile(compressFile)
            if (compressFileMd5 != record.fileMD5) {
                return true
            }

            // Setting compressPath here makes later getTargetFilePath calls point at the cached
            // copy.
            task.compressPath = compressPath
            return false
        }

        return false
    }

    private fun generateTransferRecord(task: DIMUploadTask): TransferRecord {
        return TransferRecord().also {
            it.taskId = task.taskId
            // A null channel id is stored as an empty string.
            it.vchannelId = task.vchannelId ?: ""
            it.isCompress = task.compress
            it.originalPath = task.filePath
        }
    }

    /**
     * Accepts only a non-empty path that names an existing regular file, so directories fail.
     */
    private fun checkFileState(targetPath: String): Boolean {
        if (targetPath.isEmpty()) {
            return false
        }
        val targetFile = File(targetPath)
        return targetFile.exists() && targetFile.isFile
    }

    private fun compressImageFile(imagePath: String): String {
        return DIMImageCompressManager.getCompressImage(context, imagePath)
    }

    private fun compressVideoFile(task: DIMUploadTask, videoPath: String): String {
        val compressListener = object : OnVideoCompressListener {
            /**
             * 0 - 100
             */
            override fun onProgress(progress: Int) {
                task.videoCompressProgress = progress
                // Each compression progress value is stored on the task and posted to the handler.
                task.state = DIMUploadState.IN_PROGRESS
                updateTaskState()
            }

            override fun onInterrupted(exception: InterruptedException) {
                // An interruption is only logged; the path returned by getCompressVideo still
                // decides what is uploaded.
                mLogger.i("compress video failed:${exception.message}")
            }

        }

        return DIMVideoCompressUtil.getCompressVideo(context, videoPath, compressListener)
    }


    private fun updateTaskState() {
        // The message holds a reference to the live task, so the receiver reads whatever state the
        // task has when the message is handled.
        val message = handler.obtainMessage()
        message.obj = task
        handler.sendMessage(message)
    }


    companion object {
        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes. The check is strictly greater, so a file of exactly 5
         * MiB goes through the simple handler.
         */
        private const val MIN_MULTIPART_FILE_LIMIT = 1024 * 1024 * 5
    }
}
