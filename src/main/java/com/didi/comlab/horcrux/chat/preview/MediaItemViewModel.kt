/*
 * Shows one item of a media preview as either an image or a video, and drives the layout through
 * data-bound visibility flags. onCreate picks the branch from the bean's type. Images load through
 * the context, and a long press parses a QR code once before reporting the press. Network videos
 * first resolve a playable URL through an authenticated request whose redirect body carries a
 * "location" field, with a progress bar shown meanwhile, and only then are handed to the context
 * to play. Rx subscriptions are passed to addToDisposables, and reset releases every video player.
 */
package com.didi.comlab.horcrux.chat.preview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import com.cynolio.droid.utils.AppUtil
import com.didi.comlab.horcrux.base.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.horcrux.chat.mvvm.view.activity
import com.didi.comlab.horcrux.chat.mvvm.view.getString
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatBaseViewModel
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.BearyFileHelper
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.OkHttpClientHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * The constructor is private, so instances come from newInstance. When mediaFileViewBean is null,
 * onCreate leaves every layout GONE and the download click does nothing.
 */
class MediaItemViewModel private constructor(context: MediaItemContext, val teamContext: TeamContext, private val mediaFileViewBean: MediaFileViewBean?): DiChatBaseViewModel<MediaItemContext>(context) {
    /**
     * Each visibility setter stores the value and then notifies its BR id, so the bound layout
     * refreshes whenever the flag is assigned.
     */
    var videoLayoutVisible = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.videoLayoutVisible)
        }
    var imageLayoutVisible = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.imageLayoutVisible)
        }
    var processbarVisible =  View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.processbarVisible)
        }
    var downIconVisible = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.downIconVisible)
        }

    /**
     * Set once a QR code has been detected or parsed. Long presses then skip parsing, so the image
     * is parsed at most once per load, and initImageView clears it again.
     */
    private var mHadParseQrCode: Boolean = false
    val imageDownloadOnClickListener = View.OnClickListener {
        mediaFileViewBean?.let {
            // Messages reach the user as a toast only when checkActivity finds an activity to show
            // them on.
            downloadImageFile(it.id, {msg -> checkActivity{it.toast(msg)} })
        }
    }

    var imageActionCallback: HorcruxBigImageView.HorcruxBigImageViewActionCallback = object: HorcruxBigImageView.HorcruxBigImageViewActionCallback {
        override fun detectQRCodeImage(content: String?, originalUrl: String?) {
            // Detection by the view counts as parsed, so a later long press only reports the click
            // without parsing the file again.
            mHadParseQrCode = true
            context.updateQrCodeContent(content)
        }

        override fun onClick(file: File) {
            checkActivity { it.finish() }
        }

        override fun onLongClick(file: File): Boolean {
            // The press is consumed (true) only when the bean has an id and the context still
            // yields an Android context; otherwise false lets other handlers act.
            mediaFileViewBean?.id?.let { id ->
                context.getContext()?.let { ctx ->
                    if(!mHadParseQrCode) {
                        mHadParseQrCode = true
                        context.updateQrCodeContent(DIMQRCodeUtil.parseQRCode(file.path))
                    }
                    context.imageLongClick(id)
                    return true
                }
            }
            return false
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaFileViewBean?.apply {
            // Any type other than "image", including unknown values, goes down the video path.
            when(type) {
                "image" -> {
                    initImageView(this)
                }
                else -> {
                    initVideoView(this)
                }
            }
        }
    }

    private fun initImageView(mediaFileBean: MediaFileViewBean) {
        imageLayoutVisible = View.VISIBLE
        mHadParseQrCode = false
        // Only network URLs get a download icon; a local path gets none.
        downIconVisible = if(URLUtil.isNetworkUrl(mediaFileBean.fileUrl)) View.VISIBLE else View.GONE
        context.loadImageByUrl(mediaFileBean.fileUrl, mediaFileBean.size, mediaFileBean.isGif)
    }

    @SuppressLint("CheckResult")
    private fun initVideoView(mediaFileBean: MediaFileViewBean) {
        videoLayoutVisible = View.VISIBLE
        val url = mediaFileBean.fileUrl
        if (URLUtil.isNetworkUrl(url)) {
            // observeOn moves the result to the main thread, so the progress bar and playVideo
            // touch views there. doFinally hides the bar after both success and error.
            fetchRealUrl(url).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    processbarVisible = View.VISIBLE
                }
                .doFinally {
                    processbarVisible = View.GONE
                }
                .subscribe({
                    context.playVideo(it)
                }, {error->
                    ExceptionHandler.handle(context.activity, error)
                }).addToDisposables()
        } else {
            // Local or non-network URLs are played as they are, without resolving a redirect.
            context.playVideo(url)
        }

    }
    fun downloadImageFile(fileId: String, callback: (msg: String)->Unit) {
        // If the file record is missing from the personal realm, the method returns with no
        // callback.
        val file = BearyFileHelper.getFileById(teamContext.personalRealm(), fileId) ?: return
        // An already downloaded file only reports a message and starts no new download.
        if(HorcruxDownloader.isDownloaded(AppUtil.getApplication(), file)) {
            callback(context.getString(R.string.horcrux_chat_already_downloaded))
            return
        }
        val activity = context.activity

        val disposable = HorcruxDownloader.createDownloadObservable(AppUtil.getApplication(), file, teamContext.downloadHeaderMap)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                callback.invoke(activity.getString(R.string.horcrux_chat_start_download))
            }
            .doOnComplete {
                // After the download completes, the saved path is reported and a media-scanner
                // broadcast is sent so other apps can index the file.
                val saveFile = HorcruxDownloader.getFile(activity, file)
                callback.invoke(activity.getString(R.string.horcrux_base_saved_to_format, saveFile.path))
                activity.sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile))
                )
            }
            .subscribe({}, {
                ExceptionHandler.handle(activity, it)
            })
        disposable.addToDisposables()
    }

    /**
     * 获取文件 url 接口返回的 video url 的真实 url,
     *
     * 响应为重定向时, 才能从响应体的 location 中获取到正确的 url
     *
     */
    private fun fetchRealUrl(originUrl: String): Single<String> {
        val authHeader = teamContext.getAuthHeader()
        // The request is enqueued only when the Single is subscribed. OkHttp calls back on its own
        // thread, which is why the caller switches to the main thread.
        return Single.create { emitter ->
            val request = Request.Builder().headers(authHeader.toHeaders()).url(originUrl).build()
            OkHttpClientHelper.getDefaultHttpClient(teamContext.localeLanguage, false).newCall(request).enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e?.apply{ emitter.onError(this)}
                }

                override fun onResponse(call: Call, response: Response) {
                    kotlin.runCatching {
                        // Only redirect responses are accepted. Their body must be non-empty JSON,
                        // and its "location" field becomes the result. Any other response is
                        // closed and turned into an error.
                        if(null != response && response.isRedirect) {
                            response.body?.string().let {
                                if(it.isNullOrEmpty()) {
                                    throw RuntimeException("can not fetch video data :$it")
                                }
                                return@let JSONObject(it).optString("location")
                            }
                        } else {
                            response.close()
                            throw RuntimeException("can not fetch video data :$call")
                        }
                    }.onSuccess {
                        emitter.onSuccess(it)
                    }.onFailure {
                        emitter.onError(it)
                    }
                }
            })
        }
    }

    fun reset() {
        // This releases all GSYVideoManager players globally, not just the one this item started.
        GSYVideoManager.releaseAllVideos()
    }

    companion object {
        /**
         * This is the only way to build the view model, and it passes the bean through unchanged,
         * null included.
         */
        fun newInstance(context: MediaItemContext, teamContext: TeamContext, mediaFileBean: MediaFileViewBean?): MediaItemViewModel {
            return MediaItemViewModel(context, teamContext, mediaFileBean)
        }
    }
}
