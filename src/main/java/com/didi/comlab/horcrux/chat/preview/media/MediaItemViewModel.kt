/*
 * Drives one page of a media preview: onCreate picks the image or video layout from the entity's
 * subtype, then either asks the context to load the image or plays the video. Network video URLs
 * are first resolved by fetchRealUrl, an authenticated request whose redirect response carries
 * JSON with the playable "location". The image download button goes to one of two download paths
 * depending on the entity's mode, and both report text through a callback that is shown as a
 * toast. The four visibility fields are bound to the layout and notify their BR ids on every
 * change.
 */
package com.didi.comlab.horcrux.chat.preview.media

import com.didi.comlab.horcrux.framework.extension.activityNullable
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import com.didi.comlab.dim.ability.network.DIMOkHttpClientHelper
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.di.view.MediaItemContext
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.liulishuo.okdownload.DownloadTask
import com.shuyu.gsyvideoplayer.GSYVideoManager
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The constructor is private, so instances come from newInstance. The entity may be null, in which
 * case onCreate only logs a warning and every click handler does nothing.
 */
class MediaItemViewModel private constructor(context: MediaItemContext,
                                             val teamContext: TeamContext,
                                             private val mediaItemEntity: MediaItemEntity?)
    : DIMBaseViewModel<MediaItemContext>(context) {

    /**
     * Each visibility field holds a View visibility constant, starts as GONE and notifies its BR
     * id so the bound layout updates.
     */
    var videoLayoutVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.videoLayoutVisible)
        }

    var imageLayoutVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.imageLayoutVisible)
        }

    var processbarVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.processbarVisible)
        }

    var downIconVisible: Int = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.downIconVisible)
        }

    /**
     * The entity's subtype decides which layout becomes visible. Any other value, including null,
     * leaves all four layouts hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = mediaItemEntity
        when(item) {
            is MediaItemEntity.ImageEntity -> {
                initImageView(item)
            }
            is MediaItemEntity.VideoEntity -> {
                initVideoView(item)
            }
            else -> {
                Herodotus.w("media item can not init:" + mediaItemEntity)
            }
        }
    }

    private fun initImageView(imageEntity: MediaItemEntity.ImageEntity) {
        imageLayoutVisible = View.VISIBLE
        // The download icon appears only for http or https URLs, because an image shown from a
        // local path has nothing to download.
        downIconVisible = if (URLUtil.isNetworkUrl(imageEntity.fileUrl)) View.VISIBLE else View.GONE
        context.loadImageByUrl(imageEntity.fileUrl, imageEntity.size, imageEntity.isGif)
    }

    @SuppressLint("CheckResult")
    private fun initVideoView(videoEntity: MediaItemEntity.VideoEntity) {
        videoLayoutVisible = View.VISIBLE
        val duration = videoEntity.duration
        val coverUrl = videoEntity.coverUrl
        // A network URL is not played directly. It is resolved first, and the progress bar stays
        // visible from subscription until the result or an error arrives. Any other URL is played
        // immediately.
        if (URLUtil.isNetworkUrl(videoEntity.fileUrl)) {
            fetchRealUrl(videoEntity.fileUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { processbarVisible = View.VISIBLE }
                    .doAfterTerminate { processbarVisible = View.GONE }
                    .subscribe({ realUrl ->
                        checkActivity {
                            context.playVideo(realUrl, duration, coverUrl)
                        }
                    }, { t ->
                        checkActivity { activity ->
                            DIMExceptionHandler.handle(activity, t)
                        }
                    }).addToDisposables()
        } else {
            context.playVideo(videoEntity.fileUrl, duration, coverUrl)
        }
    }

    /**
     * An entity in mode "simple_preview_image" is downloaded from its URL. Any other entity is
     * downloaded by file id, which only proceeds when that id matches the entity's originalFile.
     */
    val imageDownloadOnClickListener = View.OnClickListener {
        val messageFileModel = mediaItemEntity
        if (messageFileModel != null) {
            // 跟踪图片下载的点击事件
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.IMAGE_DOWNLOAD_CK)
            if ("simple_preview_image" == messageFileModel.mode) {
                downloadMediaFileByUrl(messageFileModel.fileUrl) { message ->
                    checkActivity { activity ->
                        activity.toast(message)
                    }
                }
            } else {
                downloadMediaFileByFile(messageFileModel.fileId) { message ->
                    checkActivity { activity ->
                        activity.toast(message)
                    }
                }
            }
        }
    }

    /**
     * A long press on the video forwards the entity to the context. A null entity is ignored.
     */
    val onLongClickVideoListener: () -> Unit = {
        mediaItemEntity?.let {
            context.mediaItemLongClick(it)
        }
    }

    var imageActionCallback: HorcruxBigImageView.HorcruxBigImageViewActionCallback = object : HorcruxBigImageView.HorcruxBigImageViewActionCallback {
        override fun detectQRCodeImage(content: String?, path: String?) {
            context.updateQrCodeContent(content)
        }

        // Tapping the big image finishes the activity, which closes the preview.
        override fun onClick(file: File) {
            checkActivity {  activity ->
                activity.finish()
            }
        }

        override fun onLongClick(file: File): Boolean {
            mediaItemEntity?.run {
                context.mediaItemLongClick(this)
            }
            // The long press is always reported as consumed, even when there is no entity to
            // forward.
            return true
        }
    }

    /**
     * 图片下载
     */
    fun downloadMediaFileByUrl(url: String, callback: (String) -> Unit) {
        // Without a context this returns silently, and the callback is never called.
        val applicationContext = context.getContext()?.applicationContext ?: return
        // The lowercased name gets ".jpg" appended unless it already has a known image extension.
        // For example, "Photo.PNG" stays "photo.png", "abc" becomes "abc.jpg", and "x.webp"
        // becomes "x.webp.jpg".
        var fileName = FileUtils.getFileNameFromUrl(url).toLowerCase(Locale.ROOT)
        if (!(fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") ||
                        fileName.endsWith(".png") || fileName.endsWith(".gif"))) {
            fileName += ".jpg"
        }
        val destDir = File(HorcruxDownloader.getDirPathByType(applicationContext, "image"));
        // Duplicates are detected by file name alone in the image directory, so an existing file
        // with the same name reports "already downloaded" without any network access.
        if (File(destDir, fileName).exists()) {
            callback(context.getString(R.string.horcrux_chat_already_downloaded))
            return
        }
        // Progress callbacks from the task are throttled to at most one every 100 ms.
        val task = DownloadTask.Builder(url, destDir).setFilename(fileName).setMinIntervalMillisCallbackProcess(100).build()
        // The saved-to message, with the full destination path, is sent only on completion. Errors
        // are passed to the exception handler without an activity.
        HorcruxDownloader.createDownloadObservable(applicationContext, task)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete { callback(applicationContext.getString(R.string.horcrux_base_saved_to_format, destDir.toString() + "/" + fileName)) }
                .subscribe({
                }, {
                    DIMExceptionHandler.handle(it)
                })
    }

    fun downloadMediaFileByFile(fileId: String, callback: (String) -> Unit) {
        val originalFile = mediaItemEntity?.originalFile
        originalFile?.run {
            // The download is abandoned silently if the requested id differs from the entity's
            // original file id, or if the entity has no original file.
            if (!fileId.equals(id)) {
                return
            }
            val applicationContext = context.getContext()?.applicationContext ?: return
            // The downloader decides whether this file is already present. If it is, the user is
            // told so and no new download starts.
            if (HorcruxDownloader.isDownloaded(applicationContext, this)) {
                callback(context.getString(R.string.horcrux_chat_already_downloaded))
                return
            }
            val activity = context.activityNullable ?: return
            // The download carries the team's header map. The start message fires on subscription
            // and the saved path on completion, and the subscription is added to the disposables.
            val disposable = HorcruxDownloader.createDownloadObservable(activity.applicationContext, this, teamContext.getDownloadHeaderMap())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        callback(activity.applicationContext.getString(R.string.horcrux_chat_start_download))
                    }
                    .doOnComplete {
                        callback(activity.applicationContext.getString(R.string.horcrux_base_saved_to_format, HorcruxDownloader.getDownloadedFile(applicationContext, this).path))
                    }
                    .subscribe({
                    }, {
                        checkActivity { activity ->
                            DIMExceptionHandler.handle(activity, it)
                        }
                    })
            disposable.addToDisposables()
        }
    }

    /**
     * The auth header is read once when the Single is built. The request itself is sent only when
     * the Single is subscribed.
     */
    private fun fetchRealUrl(fileUrl: String): Single<String> {
        val authHeader = teamContext.getAuthHeader()
        return Single.create(SingleOnSubscribe<String> { emitter ->
            val request = Request.Builder()
                    .headers(authHeader.toHeaders())
                    .url(fileUrl)
                    .build()
            DIMOkHttpClientHelper.getDefaultHttpClient(false)
                    .newCall(request)
                    .enqueue(object : Callback {
                        // Network failures such as timeouts or lost connections surface as the
                        // Single's error and reach the error branch in initVideoView.
                        override fun onFailure(call: Call, t: IOException) {
                            emitter.onError(t)
                        }

                        override fun onResponse(call: Call, response: Response) {
                           // runCatching sends every exception, including a JSONObject parse
                           // failure, to onError. This way the emitter receives exactly one
                           // terminal event.
                           runCatching {
                               // Only a redirect response is accepted. Any other response,
                               // including 200, is closed and turned into an error.
                               if (!response.isRedirect) {
                                   response.close()
                                   throw RuntimeException("can not fetch video data :" + call)
                               }
                               val body = response.body
                               val responseStr: String? = body?.string()
                               // A missing or empty body is treated as failure before any JSON
                               // parsing is attempted.
                               if (responseStr.isNullOrEmpty()) {
                                   throw RuntimeException("can not fetch video data :" + responseStr)
                               }
                               // The resolved URL is read from the "location" field of the JSON
                               // body, not from the response's Location header.
                               JSONObject(responseStr).optString("location")
                           }.onSuccess {
                               emitter.onSuccess(it)
                           }.onFailure {
                               emitter.onError(it)
                           }
                        }
                    })
        })
    }

    fun reset() {
        // This releases every video held by GSYVideoManager, not just the one on this page.
        GSYVideoManager.releaseAllVideos()
    }

    companion object {
        /**
         * The entity may be null here. See the constructor for what that means.
         */
        fun newInstance(context: MediaItemContext, teamContext: TeamContext, entity: MediaItemEntity?): MediaItemViewModel {
            return MediaItemViewModel(context, teamContext, entity);
        }
    }
}
