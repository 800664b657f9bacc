package com.didi.comlab.horcrux.chat.preview.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.extension.getActivityNullable
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Locale

/**
 * Routes on the auth flag alone; image and video both come through here, and the media type only
 * matters further down.
 */
internal fun downloadFile(context: Context, data: PreviewMediaData) {
    if (data.auth) {
        downloadAuthFile(context, data)
    } else {
        downloadUnAuthFile(context, data)
    }
}

@SuppressLint("CheckResult")
private fun downloadAuthFile(context: Context, data: PreviewMediaData) {
    // If the context does not resolve to an activity, nothing happens at all, since the permission
    // prompt needs one.
    getActivityNullable(context)?.let { activity ->
        activity.ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
            context.applicationContext?.let { appCtx ->
                TeamContext.current()?.let { teamContext ->
                    val image = data is PreviewMediaData.Image
                    // Already-downloaded check runs before any task is built, so a repeat save
                    // only shows a toast.
                    if (HorcruxDownloader.isDownloaded(context, image, false, data.name, data.id, data.size)) {
                        toast(context, R.string.horcrux_chat_already_downloaded)
                    } else {
                        val downloadTask = HorcruxDownloader.createDownloadTask(appCtx, teamContext.downloadHeaderMap,
                                data.id, data.name, data.url, data.size, image)
                        // A null task means nothing is downloaded and the user gets no message.
                        downloadTask?.also { task ->
                            HorcruxDownloader.createDownloadObservable(appCtx, task)
                                    .a(AndroidSchedulers.mainThread())
                                    .doOnComplete(Action {
                                        // The toast is skipped when the task reports no file.
                                        task.file?.let { file ->
                                            val message = appCtx.getString(R.string.horcrux_base_saved_to_format, file.path)
                                            toast(appCtx, message)
                                        }
                                    })
                                    .subscribe(Consumer<Long> {/* Ignored */ }, Consumer {
                                        DIMExceptionHandler.handle(it)
                                    })
                        }
                    }
                }
            }
        })
    }
}


@SuppressLint("CheckResult")
private fun downloadUnAuthFile(context: Context, data: PreviewMediaData) {
    getActivityNullable(context)?.let { activity ->
        activity.ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
            context.applicationContext?.let {
                // Only the last path segment is kept and lowercased, e.g. "a/Photo.PNG" becomes
                // "photo.png" and "clip" becomes "clip.jpg".
                val filename = data.name.let {
                    val nameInLowerCase = File(it).name.toLowerCase(Locale.getDefault())
                    when {
                        nameInLowerCase.endsWith(".jpg") -> nameInLowerCase
                        nameInLowerCase.endsWith(".jpeg") -> nameInLowerCase
                        nameInLowerCase.endsWith(".png") -> nameInLowerCase
                        nameInLowerCase.endsWith(".gif") -> nameInLowerCase
                        else -> "$nameInLowerCase.jpg"
                    }
                }
                // Unauthenticated files always land in the image directory, whatever the media
                // type.
                File(HorcruxDownloader.getDirPathByType(it, "image")).let { dir ->
                    val file = File(dir, filename)
                    // The existence check uses the normalized name, so it matches how the file
                    // would be saved.
                    if (file.exists()) {
                        toast(context, R.string.horcrux_chat_already_downloaded)
                    } else {
                        HorcruxDownloader.createDownloadObservable(it, DownloadTask.Builder(data.url, dir)
                                .setFilename(filename).setMinIntervalMillisCallbackProcess(100).build())
                                .a(AndroidSchedulers.mainThread())
                                .doOnComplete(Action {
                                    toast(it, it.getString(R.string.horcrux_base_saved_to_format, "$dir/$filename"))
                                })
                                .subscribe(Consumer<Long> {/* Ignored */ }, Consumer {
                                    DIMExceptionHandler.handle(it)
                                })
                    }
                }
            }
        })
    }
}
