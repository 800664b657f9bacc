/*
 * Uploads local files to storage URLs handed out by a files API, then registers them with the
 * server. The upload flows first check that the local path is an existing regular file. They ask
 * fetchUploadInfo for an upload target and PUT the bytes through uploadFileStream. Private files
 * and voices then post metadata built by createParams to a second endpoint that returns the
 * BearyFile. TraceLog events wrap each HTTP step, and upload progress is reported as a whole
 * percentage by a RequestBody wrapper that counts bytes through a forwarding sink.
 */
package com.didi.comlab.horcrux.base.transport

import android.annotation.SuppressLint
import android.content.Context

import com.didi.comlab.horcrux.base.image.ImageUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isImage
import com.didi.comlab.horcrux.core.data.extension.isPlayableVideo
import com.didi.comlab.horcrux.core.data.extension.isVoice
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.data.personal.model.BearyImage
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.snitch.OkHttpClientHelper
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.TraceLog
import com.didichuxing.ep.im.tracelog.TraceLogHttpEvent
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

@Suppress("UNUSED")
object HorcruxUploader {

    /**
     * Performs a blocking PUT of the whole file on the calling thread and returns true only for a
     * successful (2xx) response; exceptions from execute propagate, and inside the Rx chains they
     * become an error signal.
     */
    internal fun uploadFileStream(uploadUrl: String, file: File, mimeType: String,
                                  client: OkHttpClient, event: TraceLogHttpEvent? = null, progressListener: ((Int) -> Unit)? = null): Boolean {
        // toMediaTypeOrNull yields null for an unparseable type such as an empty string, so the
        // body is then sent without a content type.
        val fileRequestBody = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
        // The name is URL-encoded so it fits in a header; URLEncoder turns a space into "+".
        val filename = URLEncoder.encode(file.name, "UTF-8")
        Request.Builder().addHeader("Content-disposition", "attachment; filename=$filename").run {
            // Trace ids are forwarded only when an event is given; updatePublicFile passes none.
            if (event != null) {
                addHeader("didi-header-rid", event.traceId)
                addHeader("didi-header-spanid", event.cspanId)
            }
            // The delegate body is wrapped so byte counts reach progressListener while the request
            // streams.
            val request = url(uploadUrl).put(UploadFileRequestBody(fileRequestBody, progressListener)).build()
            val response = client.newCall(request).execute()
            // use closes the response so the connection is released even though the body is never
            // read.
            return response.use { it.isSuccessful }
        }
    }

    /**
     * Images and playable videos add width, height and orientation, and videos also add duration;
     * voices add only duration; other files send just the seven common keys. A missing mime is
     * sent as an empty string, and resource_key is omitted when null. For example, a voice file
     * yields the seven common keys plus duration.
     */
    internal fun createParams(vchannelId: String, file: BearyFile, source: String, url: String, resourceKey: String?): HashMap<String, Any> = hashMapOf<String, Any>().apply {
        this["vchannel_id"] = vchannelId
        this["name"] = file.name
        this["title"] = file.name
        this["mime"] = file.mime ?: ""
        this["size"] = file.size
        this["url"] = url
        this["source"] = source
        resourceKey?.let { this["resource_key"] = it }
        if (file.isImage() || file.isPlayableVideo()) {
            this["width"] = file.width
            this["height"] = file.height
            this["orientation"] = file.orientation
            if (file.isPlayableVideo()) {
                this["duration"] = file.duration
            }
        } else if (file.isVoice()) {
            this["duration"] = file.duration
        }
    }

    /**
     * Emits the URL the server returns for the uploaded public file; no registration call follows.
     * A missing path or a directory gives an error Observable at once, before any network call.
     */
    fun updatePublicFile(teamContext: TeamContext, filepath: String): Observable<String> = File(filepath).let { file ->
        if (file.exists() && file.isFile) {
            val log = TraceLog("http/upload/public/file")
            val fetchUploadInfoEvent = log.postInEvent().createHttpEvent("${teamContext.baseUrl}/api/upload_url", mapOf("isPublic" to true))
            teamContext.filesApi().fetchUploadInfo(true).map(ResponseToResult()).flatMap {
                fetchUploadInfoEvent.postHttpSuccessEvent(it)
                val event = log.createHttpEvent(it.uploadUrl, mapOf("size" to file.length()))
                if (!uploadFileStream(it.uploadUrl, file, "image/*", OkHttpClientHelper.getDefaultHttpClient(teamContext.acceptLanguage))) {
                    // The failure event is posted before the throw, and the throw inside flatMap
                    // reaches the subscriber as onError.
                    val e = RuntimeException("cannot upload file ${file.path}").apply { event.postHttpFailureEvent(this) }
                    throw e
                }
                event.postHttpSuccessEvent()
                // Emits the single public URL and then completes.
                Observable.create<String> { emitter ->
                    emitter.onNext(it.url)
                    emitter.onComplete()
                }
            }
        } else {
            Observable.error(RuntimeException("cannot find local file: $filepath"))
        }
    }

    /**
     * Runs in two steps. The first map does the blocking upload and yields the storage source and
     * URL. The flatMap registers the file through /api/files. The outer log posts its out event on
     * either completion or error.
     */
    fun uploadPrivateFile(teamContext: TeamContext, vchannelId: String, bearyFile: BearyFile, resourceKey: String?,
                          okHttpClient: OkHttpClient, progressListener: ((Int) -> Unit)? = null): Observable<BearyFile>
            = File(bearyFile.url).let { file ->
        if (file.exists() && file.isFile) {
            val log = TraceLog("http/send/file")
            val fetchUploadInfoEvent = log.postInEvent().createHttpEvent("${teamContext.baseUrl}/api/upload_url", mapOf("isPublic" to false, "vchannel_id" to vchannelId))
            teamContext.filesApi().fetchUploadInfo(false, vchannelId, fetchUploadInfoEvent.traceId, fetchUploadInfoEvent.cspanId).map(ResponseToResult()).map {
                fetchUploadInfoEvent.postHttpSuccessEvent(it)
                val event = log.createHttpEvent(it.uploadUrl, mapOf("size" to file.length()))
                // Here the caller's client and progress listener are used, and the upload request
                // carries the event's trace headers.
                if (!uploadFileStream(it.uploadUrl, file, bearyFile.mime ?: "", okHttpClient, event, progressListener)) {
                    val e = RuntimeException("cannot upload file ${file.path}").apply { event.postHttpFailureEvent(this) }
                    throw e
                }
                event.postHttpSuccessEvent()
                // This pair carries source and URL into createParams.
                it.source to it.url
            }.flatMap { (source, url) ->
                val params = createParams(vchannelId, bearyFile, source, url, resourceKey)
                val event = log.createHttpEvent("${teamContext.baseUrl}/api/files", params)
                // Each registration request gets its own event, marked as failed or succeeded from
                // the API stream.
                teamContext.filesApi().uploadFile(params, event.traceId, event.cspanId).doOnError { event.postHttpFailureEvent(it) }.doOnComplete { event.postHttpSuccessEvent(null) }
            }.map(ResponseToResult()).doOnError { log.postOutEvent(it) }.doOnComplete { log.postOutEvent() }
        } else {
            Observable.error(RuntimeException("cannot find local file: ${bearyFile.url}"))
        }
    }

    /**
     * Follows the same two steps as uploadPrivateFile, but uses the default client, reports no
     * progress and registers through /api/voices.
     */
    fun uploadVoice(teamContext: TeamContext, vchannelId: String, bearyFile: BearyFile, resourceKey: String?): Observable<BearyFile>
            = File(bearyFile.url).let { file ->
        if (file.exists() && file.isFile) {
            val log = TraceLog("http/send/voice")
            val fetchUploadInfoEvent = log.postInEvent().createHttpEvent("${teamContext.baseUrl}/api/upload_url", mapOf("isPublic" to false, "vchannel_id" to vchannelId))
            teamContext.filesApi().fetchUploadInfo(false, vchannelId, fetchUploadInfoEvent.traceId, fetchUploadInfoEvent.cspanId).map(ResponseToResult()).map {
                fetchUploadInfoEvent.postHttpSuccessEvent(it)
                val event = log.createHttpEvent(it.uploadUrl, mapOf("size" to file.length()))
                if (!uploadFileStream(it.uploadUrl, file, bearyFile.mime ?: "", OkHttpClientHelper.getDefaultHttpClient(teamContext.acceptLanguage), event)) {
                    val e = RuntimeException("cannot upload file ${file.path}").apply { event.postHttpFailureEvent(this) }
                    throw e
                }
                event.postHttpSuccessEvent()
                it.source to it.url
            }.flatMap { (source, url) ->
                val params = createParams(vchannelId, bearyFile, source, url, resourceKey)
                val event = log.createHttpEvent("${teamContext.baseUrl}/api/voices", params)
                teamContext.filesApi().uploadVoice(params, event.traceId, event.cspanId).doOnError { event.postHttpFailureEvent(it) }.doOnComplete { event.postHttpSuccessEvent(null) }
            }.map(ResponseToResult()).doOnError { log.postOutEvent(it) }.doOnComplete { log.postOutEvent() }
        } else {
            Observable.error(RuntimeException("cannot find local file: ${bearyFile.url}"))
        }
    }

    /**
     * 上传图片并创建自定义表情
     */
    @SuppressLint("CheckResult")
    fun uploadImageAndCustomSticker(teamContext: TeamContext, context: Context, filePath: String): Observable<BaseResponse<Any>> {
        // Compression runs only when subscribed, on whatever scheduler the subscriber chooses; any
        // exception becomes an error whose message holds only the path.
        return Observable.create<String> { emitter ->
           //压缩
            try {
                emitter.onNext(ImageUtil.getCompressImage(context, filePath))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(Throwable("compress image error:$filePath"))
            }
        }.flatMap {
            //上传图片
            updatePublicFile(teamContext, it)
        }.flatMap {
            val bearyImage = BearyImage()
            // Dimensions are read from the original filePath, not from the compressed file; a null
            // size becomes 0, and getImageSize is called once for each value.
            val width = ImageUtil.getImageSize(filePath)?.first ?: 0
            val height = ImageUtil.getImageSize(filePath)?.second ?: 0
            bearyImage.url = it
            bearyImage.width = width
            bearyImage.height = height
            //创建表情
            createCustomSticker(teamContext, bearyImage)
        }
    }

    /**
     * 创建自定义表情
     */
    fun createCustomSticker(teamContext: TeamContext, bearyImage: BearyImage): Observable<BaseResponse<Any>> =
         JsonObject().run {
             // The sticker request body is a JSON object with url, width and height.
             addProperty("url", bearyImage.url)
             addProperty("width", bearyImage.width)
             addProperty("height", bearyImage.height)
             teamContext.generalApi().createCustomSticker(this)
        }

    /**
     * Delegates type and length unchanged and routes every write through a counting ByteSink.
     */
    private class UploadFileRequestBody(private val requestDelegate: RequestBody, private val progressListener: ((Int) -> Unit)? = null) : RequestBody() {

        override fun contentType(): MediaType? = requestDelegate.contentType()

        override fun contentLength(): Long = requestDelegate.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val byteSink = ByteSink(sink, contentLength(), progressListener)
            // Each writeTo builds a fresh ByteSink, so a repeated write counts again from zero.
            val bufferedSink = byteSink.buffer()
            requestDelegate.writeTo(bufferedSink)
            // Flushing pushes the last buffered bytes through ByteSink into the real sink before
            // writeTo returns, so the final progress value is reported.
            bufferedSink.flush()
        }
    }

    private class ByteSink(sink: Sink, private val contentLength: Long, private val progressListener: ((Int) -> Unit)? = null) : ForwardingSink(sink) {

        /**
         * Running total of bytes passed to the underlying sink during this write.
         */
        private var mByteLength : Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            mByteLength += byteCount
            // Truncated percentage of contentLength; for example, 300 of 1000 bytes gives 30.
            progressListener?.invoke((mByteLength * 100F / contentLength).toInt())
        }
    }
}
