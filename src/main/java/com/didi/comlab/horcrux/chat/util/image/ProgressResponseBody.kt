/*
 * Wraps an OkHttp response body so that every read from its source reports the cumulative download
 * percentage for one URL. The wrapped source is built once and counts bytes in ProcessSource. Each
 * read posts a callback to the main thread through the InternalProgressListener given at
 * construction.
 */
package com.didi.comlab.horcrux.chat.util.image

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.buffer
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody(private val url: String,
                           private val internalProgressListener: InternalProgressListener,
                           private val responseBody: ResponseBody) : ResponseBody() {
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource {
        // The source is cached so repeated source() calls share one byte counter instead of
        // starting again at zero.
        return bufferedSource ?: ProcessSource(responseBody.source()).buffer().also {
            bufferedSource = it
        }
    }

    interface InternalProgressListener {
        fun onProgress(realUrl: String, isComplete: Boolean, percentage: Int)
    }

    inner class ProcessSource(source: Source) : ForwardingSource(source) {
        private var totalBytesRead: Long = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            // End of stream returns -1, which must not lower the running total.
            totalBytesRead += if (bytesRead == -1L) 0 else bytesRead
            // Percentage is bytes read over content length, e.g. 512 of 2048 bytes gives 25. An
            // unknown length reports 0 until the stream ends, and then reports 100.
            val percentage = if (contentLength() > 0) {
                (totalBytesRead * 1.0f / contentLength() * 100).toInt()
            } else if (bytesRead == -1L) 100 else 0
            val isComplete = percentage >= 100
            // Posted to the main looper, so listeners run on the main thread. One post happens per
            // read, including the final end-of-stream read.
            mainThreadHandler.post(object : Runnable {
                override fun run() {
                    internalProgressListener.onProgress(url, isComplete, percentage)
                }
            })

            return bytesRead
        }
    }
}
