/*
 * OkHttp request body that streams either an in-memory byte array or a whole file and reports
 * progress as the bytes pass through. writeTo opens a fresh source, wraps the outgoing sink in
 * CountSink and copies everything through a buffer. CountSink forwards each write and passes that
 * write's byte count to the callback. The two create factories choose between the whole-file mode
 * and the byte-array mode.
 */
package com.didi.comlab.dim.ability.uploader.network.request

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.source
import okio.Sink

class UploadFileStreamRequestBody private constructor(private val contentType: MediaType?,
                                  private val file: File, private val offset: Int,
                                  private val byteArray: ByteArray?,
                                  private val callback: ((Long, Long) -> Unit)?) : RequestBody() {
    
    override fun contentType(): MediaType? {
        return contentType
    }
    
    @Throws(IOException::class)
    override fun contentLength(): Long {
        // In byte-array mode the array size is used, so a 5 MB file sent as a 1 MB part declares 1
        // MB; otherwise the file's current length is used.
        return byteArray?.size?.toLong() ?: file.length()
    }
    
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val countSink = CountSink(sink, callback)
        // A new stream is opened on every call, so OkHttp can call writeTo again, for example on a
        // retry; use() closes the stream even if the copy fails.
        val source = if (byteArray != null) {
            ByteArrayInputStream(byteArray).source()
        } else {
            FileInputStream(file).source()
        }
        val bufferedSink = countSink.buffer()
        source.use { bufferedSink.writeAll(it) }
        // Flushing pushes the last buffered bytes through CountSink into the real sink; without it
        // the tail would stay in the local buffer and would not be counted.
        bufferedSink.flush()
    }
    
    private inner class CountSink(delegate: Sink, private val callback: ((Long, Long) -> Unit)?) : ForwardingSink(delegate) {
        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            // 当前版本需要判断下写入类是不是OKHttp的内部类，如果不是则可能存在多次上报，导致进度上报不准确
            val simpleName = delegate.javaClass.simpleName
            if (simpleName == UPLOAD_SINK_CLASSNAME) {
                // The first argument is a delta, not a running total, so callers must add the
                // values up; the second is always the file length, even in byte-array mode.
                callback?.invoke(byteCount, file.length())
            }
        }
    }
    
    companion object {
        
        private const val UPLOAD_SINK_CLASSNAME = "RealBufferedSink"
        
        fun create(contentFile: File, type: MediaType?, callback: ((Long, Long) -> Unit)?): UploadFileStreamRequestBody {
            return UploadFileStreamRequestBody(type, contentFile, 0, null, callback)
        }

        fun create(file: File, offset: Int, byteArray: ByteArray, type: MediaType?, callback: ((Long, Long) -> Unit)?): UploadFileStreamRequestBody {
            return UploadFileStreamRequestBody(type, file, offset, byteArray, callback)
        }
    }
    
}
