/*
 * Maps a BearyFile to a local destination chosen by its kind (image, voice or other), checks
 * whether a complete copy is already there, and downloads it with okdownload. getFile and
 * createDownloadTask share the same folder rule and the same name trimming, so a finished task
 * writes the very file that isDownloaded and deleteDownloaded later inspect.
 * createDownloadObservable wraps a task as an RxJava stream of byte increments, subscribed on the
 * io scheduler and fed by a subclass of HorcruxDownloadListener, which logs each callback it
 * overrides.
 */
package com.didi.comlab.horcrux.base.transport

import android.content.Context
import android.os.Environment
import android.webkit.URLUtil
import com.didi.comlab.horcrux.chat.util.FileUtils as FileUtil
import com.didi.comlab.horcrux.base.util.DeviceUtil
import com.didi.comlab.horcrux.core.data.extension.isImage
import com.didi.comlab.horcrux.core.data.extension.isVoice
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.log.Herodotus
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

object HorcruxDownloader {
    /**
     * These strings double as the last folder name for voice and download files; image files
     * ignore it and go to the camera folder.
     */
    const val TYPE_IMAGE = "image"
    const val TYPE_VOICE = "voice"
    const val TYPE_DOWNLOAD = "download"

    /**
     * Images go to DCIM/Camera/; any other type string, unknown ones included, becomes a folder of
     * that name under an app-named folder at the external storage root. Each result ends with a
     * separator, e.g. type "voice" gives <external root>/<app name>/voice/.
     */
    fun getDirPathByType(context: Context, type: String): String {
        return when (type) {
            TYPE_IMAGE -> {
                val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                "${dcimDir.path}${File.separator}Camera${File.separator}"
            }
            else -> "${Environment.getExternalStorageDirectory().path}${File.separator}${DeviceUtil.getAppName(context)}${File.separator}$type${File.separator}"
        }
    }


    fun getDirByType(context: Context, type: String): File {
        return File(getDirPathByType(context, type)).also {
            // Checking isDirectory as well as exists means a plain file sitting at this path also
            // leads to a mkdirs attempt; the mkdirs result is not checked.
            if (!it.exists() || !it.isDirectory) {
                it.mkdirs()
            }
        }
    }

    /**
     * Picks the type in the same image, then voice, then download order as createDownloadTask, so
     * both agree on the folder. When the directory itself is returned, isDownloaded and
     * deleteDownloaded see no regular file and report false.
     */
    fun getFile(context: Context, bearyFile: BearyFile): File {
        val dir = getDirByType(context, if (bearyFile.isImage()) TYPE_IMAGE else if (bearyFile.isVoice()) TYPE_VOICE else TYPE_DOWNLOAD)
        return localFileName(bearyFile)?.let { File(dir.path, it) } ?: dir
    }

    private fun localFileName(bearyFile: BearyFile): String? {
        // Only the last path segment of the name is kept, so a name like "a/b/c.png" is saved as
        // "c.png" and cannot point outside the target directory. A null name gives a null child,
        // for which getFile returns the directory itself.
        return bearyFile.name?.let { File(it).name }
    }

    /**
     * Counts a file as downloaded only when its byte length equals bearyFile.size; e.g. a
     * 4000-byte file for a size of 10000 is deleted and false is returned, so this check can
     * remove files as a side effect.
     */
    fun isDownloaded(context: Context, bearyFile: BearyFile): Boolean {
        val file = getFile(context, bearyFile)
        return if (file.exists() && file.isFile) {
            if (file.length() == bearyFile.size) {
                true
            } else {
                Herodotus.w("file ${file.name} exists but it's damaged, delete it")
                file.delete()
                false
            }
        } else {
            false
        }
    }

    /**
     * Returns null, after a warning log, when the url is missing, is not an http or https url, or
     * storage lacks room for bearyFile.size bytes; otherwise the task targets the same folder and
     * name that getFile computes.
     */
    fun createDownloadTask(context: Context, header: HashMap<String, List<String>>, bearyFile: BearyFile): DownloadTask? {
        val url = bearyFile.url ?: run {
            Herodotus.w("cannot create download task for file ${bearyFile.name}, url is null")
            return null
        }
        if (URLUtil.isNetworkUrl(url).not()) {
            Herodotus.w("Cannot download from url: $url")
            return null
        }
        if (FileUtil.isStorageSizeAvailableForNewFile(bearyFile.size).not()) {
            Herodotus.w("cannot create download task for file ${bearyFile.name}, storage available size not enough!")
            return null
        }
        val type = if (bearyFile.isImage()) TYPE_IMAGE else if (bearyFile.isVoice()) TYPE_VOICE else TYPE_DOWNLOAD
        val destDir = getDirByType(context, type)
        // Progress callbacks are spaced at least 100 ms apart, which sets how often fetchProgress
        // values reach subscribers.
        return DownloadTask.Builder(url, destDir)
                .setFilename(localFileName(bearyFile))
                .setHeaderMapFields(header)
                .setMinIntervalMillisCallbackProcess(100)
                .build()
    }

    /**
     * The task is built when this is called, not on subscribe, so a null task shows up only as
     * onError once subscribed. Emits 0 on start and then byte increments, not a running total; a
     * subscriber sums them, e.g. 0, 4096, 4096 means 8192 bytes so far.
     */
    fun createDownloadObservable(context: Context, bearyFile: BearyFile, header: HashMap<String, List<String>>): Observable<Long> {
        val task = createDownloadTask(context, header, bearyFile)
        return Observable.create<Long> { emitter ->
            if (task == null) {
                emitter.onError(RuntimeException("cannot create download task"))
            } else {
                // Disposing the subscription cancels the task.
                emitter.setCancellable { task.cancel() }
                task.enqueue(object : HorcruxDownloadListener() {
                    override fun taskStart(task: DownloadTask) {
                        super.taskStart(task)
                        emitter.onNext(0)
                    }

                    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
                        emitter.onNext(increaseBytes)
                    }

                    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                        super.taskEnd(task, cause, realCause)
                        // Only a completed end cause completes the stream; any other end cause
                        // (such as a cancel) fails it, even when it carries no exception.
                        if (cause == EndCause.COMPLETED) {
                            emitter.onComplete()
                        } else if (!emitter.isDisposed) {
                            emitter.onError(realCause ?: RuntimeException("download ended with cause $cause"))
                        }
                    }
                })
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Takes a ready task, so no url or storage checks run here. Completion depends only on
     * realCause being null, not on the end cause.
     */
    fun createDownloadObservable(task: DownloadTask): Observable<Long> {
        return Observable.create<Long> { emitter ->
            task.enqueue(object : HorcruxDownloadListener() {
                override fun taskStart(task: DownloadTask) {
                    super.taskStart(task)
                    emitter.onNext(0)
                }

                override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
                    emitter.onNext(increaseBytes)
                }

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                    super.taskEnd(task, cause, realCause)
                    if (realCause == null) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(realCause)
                    }
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns true only when a regular file was found and File.delete succeeded.
     */
    fun deleteDownloaded(context: Context, bearyFile: BearyFile): Boolean {
        val file = getFile(context, bearyFile)
        return if (file.exists() && file.isFile) {
            file.delete()
        } else {
            false
        }
    }

    /**
     * Base for the stream listeners above: each override only writes a debug log, so subclasses
     * override just the callbacks they act on and call super to keep the log.
     */
    abstract class HorcruxDownloadListener : DownloadListener {
        override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectTrialEnd[${task.id}]: $responseCode")
        }

        override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            Herodotus.d("fetchEnd[${task.id}]: $blockIndex")
        }

        override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            Herodotus.d("downloadFromBeginning[${task.id}]: $info")
        }

        override fun taskStart(task: DownloadTask) {
            Herodotus.d("taskStart[${task.id}]")
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            Herodotus.d("taskEnd[${task.id}]: cause: $cause, realCause: ${realCause?.message}")
        }

        override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            // Only header names are logged; values may carry credentials
            Herodotus.d("connectTrialStart[${task.id}]: ${requestHeaderFields.keys}")
        }

        override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            Herodotus.d("downloadFromBreakpoint[${task.id}]: $info")
        }

        override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            Herodotus.d("fetchStart[${task.id}]: $blockIndex, $contentLength")
        }

        /**
         * The stream listeners override this without calling super, so progress is not logged for
         * them.
         */
        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            Herodotus.d("fetchProgress[${task.id}]: $blockIndex, $increaseBytes")
        }

        override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectEnd[${task.id}]: $blockIndex, $responseCode")
        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            Herodotus.d("connectStart[${task.id}]: $blockIndex")
        }
    }
}
