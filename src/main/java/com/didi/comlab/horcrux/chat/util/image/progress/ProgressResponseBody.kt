/*
 * Wraps an OkHttp response body so that reading it reports download progress. Length and type pass
 * through unchanged. source() wraps the original source once in ProcessSource, which counts bytes
 * on every read, turns the count into a percentage of the content length, and posts it with the
 * URL to the main thread for the InternalProgressListener.
 */
package com.didi.comlab.horcrux.chat.util.image.progress

import android.os.Handler
import android.os.Looper

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.buffer
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * Description: 实现ResponseBody
 */
class ProgressResponseBody(
        private val url: String,
        private val internalProgressListener: InternalProgressListener,
        private val responseBody: ResponseBody
) : ResponseBody() {

    /**
     * Created on the first source() call and then reused, so the byte count in ProcessSource keeps
     * running across calls.
     */
    private var bufferedSource: BufferedSource? = null
    /**
     * Progress is delivered on the main thread, whatever thread performs the reads.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        return bufferedSource ?: ProcessSource(responseBody.source()).buffer().also { bufferedSource = it }
    }

    inner class ProcessSource(source: Source) : ForwardingSource(source) {

        private var totalBytesRead: Long = 0L

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            // The end-of-stream read (-1) adds nothing to the total.
            totalBytesRead += if (bytesRead == -1L) 0L else bytesRead
            // Example: 512 of 2048 bytes gives 25. An unknown length reports 0 until the stream
            // ends, and then reports 100.
            val percentage = if (contentLength() > 0) {
                (1.0F * totalBytesRead / contentLength() * 100F).toInt()
            } else if (bytesRead == -1L) 100 else 0
            val isComplete = percentage >= 100

            // One message is posted for every read call, including the final end-of-stream read.
            mainThreadHandler.post {
                internalProgressListener.onProgress(url, isComplete, percentage)
            }

            return bytesRead
        }
    }

    interface InternalProgressListener {
        fun onProgress(url: String, isComplete: Boolean, percentage: Int)
    }
}
