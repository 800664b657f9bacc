/*
 * Resolves where chat attachments live on external storage, checks whether they are already
 * downloaded, and downloads them through okdownload. Every path is built from a type key: images
 * go to the camera folder, and voice and other files go to an app-named folder. Callers can check
 * or delete a file with isDownloaded, getDownloadedFile and deleteDownloaded. To download,
 * createDownloadTask picks a non-clashing file name, and createDownloadObservable runs the task as
 * an RxJava stream of byte increments. The listener records trace data from the connection and the
 * end of each download.
 */
package com.didi.comlab.horcrux.chat.transport

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil

import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.DIMSystemUtil
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

object HorcruxDownloader {

    /**
     * For voice and download, these keys are also the folder names under the app directory; image
     * maps to the camera folder instead.
     */
    const val TYPE_IMAGE = "image"
    const val TYPE_VOICE = "voice"
    const val TYPE_DOWNLOAD = "download"

    /**
     * For example, image resolves to "<DCIM>/Camera/" and voice to "<external root>/<app
     * name>/voice/". Every result ends with a separator.
     */
    fun getDirPathByType(context: Context, type: String): String {
        return if (TYPE_IMAGE == type) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path +
                    File.separator + "Camera" + File.separator
        } else {
            Environment.getExternalStorageDirectory().path +
                    File.separator + DIMSystemUtil.getAppName(context) + File.separator +
                    type + File.separator
        }
    }

    /**
     * Creates the directory on every call if it is missing, so callers may write into it at once.
     * The result of mkdirs is not checked.
     */
    fun getDirByType(context: Context, type: String): File =
            File(getDirPathByType(context, type)).apply {
                if (!exists() || !isDirectory) mkdirs()
            }

    fun isDownloaded(context: Context, fileModel: MessageFileModel): Boolean {
        return isDownloaded(
            context,
            fileModel.isImage,
            fileModel.isVoice,
            fileModel.name,
            fileModel.id,
            fileModel.size
        )
    }

    /**
     * A file counts as downloaded only if its length on disk equals size exactly. The plain name
     * is tried first, then the id-suffixed name that getSuitableFileName falls back to when names
     * clash.
     */
    fun isDownloaded(
        context: Context,
        isImage: Boolean,
        isVoice: Boolean,
        fileName: String,
        fileId: String,
        size: Long
    ): Boolean {
        val dir = getDirByType(context, when {
            isImage -> TYPE_IMAGE
            isVoice -> TYPE_VOICE
            else -> TYPE_DOWNLOAD
        })
        val defaultName = File(dir, localFileName(fileName))
        if (defaultName.exists() && defaultName.isFile && defaultName.length() == size) {
            return true
        }
        val idName = File(dir, getFileNameWithId(fileName, fileId))
        return idName.exists() && idName.isFile && idName.length() == size
    }

    /**
     * Unlike isDownloaded, this never checks that the file exists. File.length() returns 0 for a
     * missing file, so with size 0 the plain-name file is returned even if absent. Any other
     * mismatch yields the id-suffixed path.
     */
    fun getDownloadedFile(context: Context, fileModel: MessageFileModel): File {
        val dir = getDirByType(context, when {
            fileModel.isImage -> TYPE_IMAGE
            fileModel.isVoice -> TYPE_VOICE
            else -> TYPE_DOWNLOAD
        })
        val fileSize = fileModel.size
        val defaultFile = File(dir, localFileName(fileModel.name))
        if (defaultFile.length() == fileSize) {
            return defaultFile
        }
        return File(dir, getFileNameWithId(fileModel.name, fileModel.id))
    }

    /**
     * This overload has no voice flag, so non-image files always go to the download folder. It
     * returns null, after logging a warning, for an empty URL, a non-http(s) URL, or too little
     * free storage.
     */
    fun createDownloadTask(
        context: Context,
        header: HashMap<String, List<String>>,
        fileId: String,
        fileName: String,
        url: String,
        size: Long,
        isImage: Boolean
    ): DownloadTask? {
        if (url.isEmpty()) {
            Herodotus.w("cannot create download task for file $fileName, url is null")
            return null
        }
        if (!URLUtil.isNetworkUrl(url)) {
            Herodotus.w("Cannot download from url: $url")
            return null
        }
        if (FileUtils.isStorageSizeAvailableForNewFile(size)) {
            val dir = getDirByType(context, if (isImage) TYPE_IMAGE else TYPE_DOWNLOAD)
            val name = getSuitableFileName(dir, fileName, fileId)
            // setMinIntervalMillisCallbackProcess(100) limits progress callbacks to at most one
            // every 100 ms.
            return DownloadTask.Builder(url, dir)
                    .setFilename(name)
                    .setHeaderMapFields(header)
                    .setMinIntervalMillisCallbackProcess(100)
                    .build()
        } else {
            Herodotus.w("cannot create download task for file $fileName, " +
                    "storage available size not enough!")
            return null
        }
    }

    /**
     * Same checks as the overload above, but a null URL is rejected and voice files get their own
     * folder.
     */
    fun createDownloadTask(
        context: Context,
        header: HashMap<String, List<String>>,
        fileModel: MessageFileModel
    ): DownloadTask? {
        val url = fileModel.url
        if (url == null) {
            Herodotus.w("cannot create download task for file ${fileModel.name}, url is null")
            return null
        }
        if (!URLUtil.isNetworkUrl(url)) {
            Herodotus.w("Cannot download from url: $url")
            return null
        }
        if (FileUtils.isStorageSizeAvailableForNewFile(fileModel.size)) {
            fileModel.isImage
            val dir = getDirByType(context, when {
                fileModel.isImage -> TYPE_IMAGE
                fileModel.isVoice -> TYPE_VOICE
                else -> TYPE_DOWNLOAD
            })
            val name = getSuitableFileName(dir, fileModel.name, fileModel.id)

            return DownloadTask.Builder(url, dir)
                    .setFilename(name)
                    .setHeaderMapFields(header)
                    .setMinIntervalMillisCallbackProcess(100)
                    .build()
        } else {
            Herodotus.w("cannot create download task for file ${fileModel.name}, " +
                    "storage available size not enough!")
            return null
        }
    }

    /**
     * Falls back to the id-suffixed name when the plain name is taken. It does not check whether
     * that name is taken as well.
     */
    private fun getSuitableFileName(dir: File, fileName: String, fileId: String): String {
        val localName = localFileName(fileName)
        val file = File(dir, localName)
        return if (file.exists()) getFileNameWithId(localName, fileId) else localName
    }

    /**
     * Example: ("report.pdf", "42") gives "report_42.pdf". For "README", which has no dot, the
     * suffix is empty and the result is "README_42.".
     */
    private fun getFileNameWithId(fileName: String, fileId: String): String {
        val localName = localFileName(fileName)
        val suffix = localName.substringAfterLast('.', "")
        val header = localName.substringBeforeLast(".")
        return localFileName(header + "_" + fileId + "." + suffix)
    }

    /**
     * Keeps only the last path segment, splitting on both '/' and '\\', so "a/b\\c.txt" becomes
     * "c.txt". The names "." and ".." become "_" and "__", so a name can never point at the
     * directory or its parent.
     */
    private fun localFileName(fileName: String): String {
        val name = fileName.substringAfterLast('/').substringAfterLast('\\')
        return if (name == "." || name == "..") name.replace('.', '_') else name
    }

    /**
     * A task that cannot be created surfaces as an error on the stream instead of a null return.
     * The application context is passed on so the stream does not hold a shorter-lived context.
     */
    fun createDownloadObservable(
        context: Context,
        fileModel: MessageFileModel,
        header: HashMap<String, List<String>>
    ): Observable<Long> {
        val task = createDownloadTask(context, header, fileModel)
        if (task != null) {
            val appCtx = context.applicationContext
            return createDownloadObservable(appCtx, task)
        }
        return Observable.error(RuntimeException("cannot create download task"))
    }

    fun createDownloadObservable(appCtx: Context, task: DownloadTask): Observable<Long> {
        // The body runs once per subscription, so every subscriber enqueues the task again. Values
        // emitted are 0 at start and then byte increments, so downstream must add them up to get
        // progress.
        return Observable.create<Long> { emitter ->
            val trace = Trace.`in`("http/download/file")
            // The trace ids are put into the task's own header map before enqueue, so they go out
            // with the request. Nothing is added if the task has no header map.
            val headerFields = task.headerMapFields
            if (headerFields != null) {
                headerFields["didi-header-rid"] = listOf(trace.traceId())
                headerFields["didi-header-spanid"] = listOf(trace.spanId())
            }
            task.enqueue(object : HorcruxDownloadListener() {
                override fun taskStart(task: DownloadTask) {
                    super.taskStart(task)
                    task.addTag(KEY_START_TIME, System.currentTimeMillis())
                    // The first 0 lets subscribers react to the start before any bytes arrive.
                    emitter.onNext(0L)
                }

                // This does not call super, so progress is not debug-logged for this stream.
                override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
                    emitter.onNext(increaseBytes)
                }

                override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
                    super.connectEnd(task, blockIndex, responseCode, responseHeaderFields)
                    // Saves the first value of this response header as a tag, so taskEnd can add
                    // it to the trace parameters.
                    responseHeaderFields["x-amz-request-id"]?.firstOrNull()?.let {
                        task.addTag(KEY_REQUEST_ID, it)
                    }
                }

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                    super.taskEnd(task, cause, realCause)
                    // p3 is the URL and p2 the file length on disk, or null if the task has no
                    // file.
                    val params = HashMap<String, Any?>().apply {
                        put("p3", task.url)
                        put("p2", task.file?.length())

                        val requestId = task.getTag(KEY_REQUEST_ID) as? String ?: ""
                        if (requestId.isNotEmpty()) put("gift_request_id", requestId)
                    }

                    // Success requires the COMPLETED end cause and no real cause.
                    val success = cause == EndCause.COMPLETED && realCause == null
                    if (success) {
                        trace.log("_dchat_gift_download_success", params)
                    } else {
                        trace.log("_dchat_gift_download_failure", params)
                    }

                    val outParams = hashMapOf("p4" to success)
                    if (realCause == null) {
                        if (success) {
                            task.file?.let {
                                // Asks the media scanner to index the finished file so it shows up
                                // in media apps.
                                appCtx.sendBroadcast(Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it)))
                            }
                        }
                        // A cancelled or busy task completes the stream too: the file screens'
                        // cancel relies on it and they check the file on disk. The emitter
                        // completes before trace.out is called, so downstream handlers run before
                        // the trace is closed.
                        emitter.onComplete()
                        trace.out(null, outParams)
                    } else {
                        // The stream ends with an error only when okdownload reports an exception.
                        // Every other ending completes it.
                        emitter.onError(realCause)
                        trace.out(realCause, outParams)
                    }
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Goes through getDownloadedFile, so this may delete the id-suffixed file when the plain
     * name's size does not match. Returns false if nothing is there to delete.
     */
    fun deleteDownloaded(context: Context, fileModel: MessageFileModel): Boolean {
        val file = getDownloadedFile(context, fileModel)
        if (file.exists() && file.isFile) {
            return file.delete()
        } else {
            return false
        }
    }

    // Tag keys attached to a DownloadTask
    private const val KEY_START_TIME = 0x1002
    private const val KEY_REQUEST_ID = 0x1003

    /**
     * Implements every DownloadListener callback with a debug log, so subclasses override only
     * what they need and call super to keep the log line.
     */
    abstract class HorcruxDownloadListener: DownloadListener {

        override fun taskStart(task: DownloadTask) {
            Herodotus.d("taskStart[${task.id}]")
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            Herodotus.d("taskEnd[${task.id}]: cause: $cause, realCause: ${realCause?.message}")
        }

        /**
         * Called when okdownload cannot resume and restarts; the cause is not logged.
         */
        override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            Herodotus.d("downloadFromBeginning[${task.id}]: $info")
        }

        override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            Herodotus.d("downloadFromBreakpoint[${task.id}]: $info")
        }

        override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectTrialStart[${task.id}]: $requestHeaderFields")
        }

        override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectTrialEnd[${task.id}]: $responseCode")
        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectStart[${task.id}]: $blockIndex")
        }

        override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectEnd[${task.id}]: $blockIndex, $responseCode")
        }

        override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            Herodotus.d("fetchStart[${task.id}]: $blockIndex, $contentLength")
        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            Herodotus.d("fetchProgress[${task.id}]: $blockIndex, $increaseBytes")
        }

        override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            Herodotus.d("fetchEnd[${task.id}]: $blockIndex")
        }

    }

}
