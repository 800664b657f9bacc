/*
 * Holds one upload job: the source path and an optional compressed copy, the byte counters and
 * compression progress that the worker and upload handlers update, and the state and exception
 * reported back. The companion's build runs a lambda on a Builder, which fills in defaults.
 * Progress combines compression and sending: when compression is requested, compression takes the
 * first 30 percent and sending the rest.
 */
package com.didi.comlab.dim.ability.uploader.core

import com.didi.comlab.dim.ability.uploader.utils.LogUtil
import java.util.UUID

data class DIMUploadTask(
    val taskId: String,
    var filePath: String,
    val vchannelId: String? = null,
    var state: DIMUploadState = DIMUploadState.PENDING,
    val compress: Boolean = false,
    val autoMultipart: Boolean = true,
    val extractHeaders: Map<String, String> = emptyMap()
) {

    var fileMd5: String? = null
    var totalBytesLength: Long = 0
    @Volatile
    var sendBytesLength: Long = 0
    var source: String? = null
    var serverUrl: String? = null
    var compressPath: String? = null
    var isMultipart: Boolean = false
    var isBreakPoint: Boolean = false
    var exception: Throwable? = null  //异常原因

    /**
     * 压缩进度
     */
    @Volatile
    var videoCompressProgress: Int = 0

    fun isPublicUpload(): Boolean = vchannelId.isNullOrBlank()

    fun hadCompressed(): Boolean = !compressPath.isNullOrEmpty()

    fun getProgress(): Int {
        try {
            if (totalBytesLength == 0L) {
                return 0
            }

            // With compression requested, compression covers 0–30 and sending the remaining 70.
            // For example, 50 of 200 bytes sent after compressing gives 50*100/200 = 25 in integer
            // division, then 25*0.7+30 = 47.5, truncated to 47.
            return if (compress && !hadCompressed()) {
                (videoCompressProgress * COMPRESS_RATIO).toInt()
            } else if (compress && hadCompressed()) {
                (sendBytesLength * 100 / totalBytesLength * (1 - COMPRESS_RATIO) + 100 * COMPRESS_RATIO).toInt()
            } else if (totalBytesLength != 0L && sendBytesLength != 0L) {
                (sendBytesLength * 100 / totalBytesLength).toInt()
            } else {
                0
            }

        } catch (exception: Exception) {
            LogUtil.w("unable to get current progress:${exception.message}")
            return 0
        }
    }

    fun getTargetFilePath(): String {
        return if (compressPath.isNullOrEmpty()) {
            filePath
        } else {
            // The elvis only satisfies nullability, since this branch already knows compressPath
            // is non-empty.
            compressPath ?: filePath
        }
    }

    companion object {

        private const val COMPRESS_RATIO = 0.3f


        fun build(block: (Builder.() -> Unit)): DIMUploadTask {
            val builder = Builder()
            builder.block()
            return builder.build()
        }

    }

    class Builder {
        var taskId: String = ""
        var filePath: String = ""
        var vchannelId: String? = null
        var compress: Boolean = false
        var autoMultipart: Boolean = true
        var extractHeaders: Map<String, String>? = null

        fun build(): DIMUploadTask {
            // An empty taskId is replaced by a random UUID. The state always starts as PENDING,
            // and null headers become an empty map.
            if (taskId.isEmpty()) {
                taskId = UUID.randomUUID().toString()
            }
            return DIMUploadTask(
                taskId,
                filePath,
                vchannelId,
                DIMUploadState.PENDING,
                compress,
                autoMultipart,
                extractHeaders ?: emptyMap()
            )
        }


    }


}
