/*
 * Shows one image full screen, using a tiling scale view for PNG, JPEG and WebP files and a
 * PhotoView loaded by Glide for any other format. A local path goes straight to handleImageFile. A
 * network URL is first looked up in the cache; otherwise a resized copy of a large non-GIF image
 * is downloaded, and a "show original" bar can fetch the full file with progress and cancel.
 * handleImageFile reads the file's bounds off the main thread, then starts QR detection and picks
 * a renderer. Each load resets hadDetectedQrCode and opens a new mTrace, which the renderers'
 * listeners end.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.github.chrisbanes.photoview.PhotoView

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

class HorcruxBigImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet) {

    /**
     * Because this view is passed as the parent, the layout's children are attached here and the
     * returned root is this view, so the lookups below search those children.
     */
    private val root = View.inflate(context, R.layout.horcrux_chat_view_big_imageview, this)

    /**
     * Shows formats other than PNG/JPEG/WebP and the download-failure icon.
     */
    internal val mGifImageView: PhotoView = root.findViewById(R.id.photo_view)

    internal val mScaleImageView: SubsamplingScaleImageView = root.findViewById(R.id.scale_iv)

    private val mProgressBar: ProgressBar = root.findViewById(R.id.progress_bar)

    /**
     * Holds the "show original" text and its cancel button; only showOriginalView toggles it.
     */
    private val mOriginalWrapper: FrameLayout = root.findViewById(R.id.fl_original)

    private val mOriginalTv: TextView = root.findViewById(R.id.tv_show_original)

    private val mOriginalCancelBtn: ImageButton = root.findViewById(R.id.btn_cancel)

    /**
     * Keeps detectQRCodeImage to one call per load, because handleImageFile can run twice (resized
     * copy, then original). It is reset to false on a detection error so that the next file can
     * retry.
     */
    private var hadDetectedQrCode = false

    /**
     * Only the original-image download is kept, so the cancel button can stop it.
     */
    private var mOriginalDownloadTask: FutureTarget<File>? = null

    internal var mTrace: Trace? = null

    var imageActionCallback: HorcruxBigImageViewActionCallback? = null

    init {
        // This is a static setting, so it applies to every SubsamplingScaleImageView in the
        // process. ARGB_4444 uses half the memory of ARGB_8888 but has less colour depth.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_4444)
        mScaleImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
        mScaleImageView.setTileBackgroundColor(Color.parseColor(BACKGROUND_LAYER_COLOR))
    }

    /**
     * The default fileSize of -1 means the size is unknown; it never passes the 1 MB check, so
     * such images are never resized.
     */
    fun loadImageByUrl(imageUrl: String, fileSize: Long = -1, isGif: Boolean = false) {
        hadDetectedQrCode = false
        showProgressBar(true)
        mTrace = Trace.`in`("load/image/detail")
        // Anything that is not an http or https URL is treated as a local file path.
        if (URLUtil.isNetworkUrl(imageUrl)) {
            handleNetworkImage(imageUrl, fileSize, isGif)
        } else {
            handleLocalImage(imageUrl)
        }
    }

    private fun handleLocalImage(localPath: String) {
        val imageFile = File(localPath)
        mTrace?.log("handle_local_image")
        if (!imageFile.exists()) {
            Herodotus.w("cannot find local image file for $localPath")
            handleLoadFailed()
        } else {
            handleImageFile(imageFile)
        }
    }

    @SuppressLint("CheckResult")
    private fun handleNetworkImage(originalUrl: String, fileSize: Long, isGif: Boolean) {
        // The download lambdas capture this flag: success reads it to decide whether to offer the
        // original, and failure reads it to decide whether to fall back.
        var isImageResized = false
        mTrace?.log("handle_network_image")
        // Disabling the text stops repeated taps from starting parallel downloads; the cancel
        // button enables it again.
        mOriginalTv.setOnClickListener {
            loadOriginalImage(originalUrl)
            mOriginalTv.isEnabled = false
        }
        ImageLoader.isCacheImageFile(context, originalUrl) {
            if (it != null) {
                mTrace?.log("handle_cache_image")
                // A cache hit is already the full file, so no "show original" bar is needed.
                showOriginalView(false, false)
                handleImageFile(it, originalUrl)
            } else {
                mTrace?.log("handle_remote_image")
                var targetUrl = originalUrl
                // Non-GIF images larger than 1 MB are loaded resized first
                if (fileSize > 1048576L && !isGif) {
                    targetUrl += ImageLoader.getImageResizeParams()
                    isImageResized = true
                }
                ImageLoader.downloadImageFile(context, targetUrl, {
                    handleImageFile(it, targetUrl)
                    showOriginalView(isImageResized, false)
                }, {
                    // If the resized copy fails, the original is downloaded instead. A failure of
                    // that download goes through loadOriginalImage's own handler to
                    // handleLoadFailed.
                    if (isImageResized) {
                        isImageResized = false
                        loadOriginalImage(originalUrl)
                    } else {
                        handleLoadFailed()
                    }
                })
            }
        }
    }

    internal fun loadOriginalImage(originalUrl: String) {
        // Every progress update shows the bar with its cancel button and rewrites the label with
        // the percentage; the last lambda hides the whole bar.
        mOriginalDownloadTask = ImageLoader.downloadImageFile(context, originalUrl, {
            handleImageFile(it, originalUrl)
        }, {
            handleLoadFailed()
        }, {
            updateDownloadProgress(it)
            showOriginalView(true, true)
        }, {
            showOriginalView(false, false)
        })
        // Cancel passes true to allow interrupting the download. It then restores the label and
        // shows the bar again without the cancel button, so the user can start over.
        mOriginalCancelBtn.setOnClickListener {
            mOriginalDownloadTask?.cancel(true)
            mOriginalTv.isEnabled = true
            mOriginalTv.setText(R.string.horcrux_base_show_original_image)
            showOriginalView(true, false)
        }
    }

    @SuppressLint("CheckResult")
    internal fun handleImageFile(targetFile: File, originalUrl: String = "") {
        mTrace?.log(params = hashMapOf<String, Any?>("file_size" to targetFile.length()))
        // If the decoder cannot identify the file, outMimeType is null and the lowercase call
        // throws. Single.create turns that into the error branch below.
        fetchImageInfo(targetFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // QR detection is started before rendering and runs on its own, so its outcome
                    // never blocks the image.
                    detectImageQrCodeInfoAsync(it.type, targetFile.absolutePath, originalUrl)
                    when (it.type) {
                        ImageFileType.PNG, ImageFileType.JEG, ImageFileType.WEBP -> renderNormalImage(targetFile, it.width, it.height)
                        // GIFs and every other unlisted format go to Glide, which can animate
                        // them.
                        ImageFileType.OTHER -> renderSpecialImage(targetFile)
                    }
                }, {
                    handleLoadFailed()
                    DIMExceptionHandler.handle(it)
                })
    }

    private fun renderSpecialImage(targetFile: File) {
        this.post {
            mTrace?.log("handle_special_image")
            // If the context is not an Activity, nothing is rendered and the progress bar stays
            // hidden. Glide refuses loads for a destroyed Activity, so that case returns first.
            val activity = context as? Activity ?: return@post
            if (activity.isFinishing || activity.isDestroyed) return@post
            mScaleImageView.show(false)
            mGifImageView.show(true)
            showProgressBar(false)
            Glide.with(activity)
                    .load(targetFile)
                    .placeholder(mGifImageView.drawable)
                    .error(R.drawable.horcrux_base_ic_download_fail)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            mTrace?.out(e, mapOf("isSuccess" to false))
                            // Returning false lets Glide go on and apply the error drawable.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            mTrace?.out(params = hashMapOf<String, Any?>("isSuccess" to true))
                            return false
                        }
                    })
                    .into(mGifImageView)
            mGifImageView.setOnClickListener {
                imageActionCallback?.onClick(targetFile)
            }
            mGifImageView.setOnLongClickListener {
                return@setOnLongClickListener imageActionCallback?.onLongClick(targetFile) ?: false
            }
        }
    }

    private fun renderNormalImage(targetFile: File, width: Int, height: Int) {
        this.post {
            mTrace?.log("handle_normal_image")
            mGifImageView.show(false)
            mScaleImageView.show(true)
            // Decoding and tiling happen asynchronously; onImageLoaded fires once the image can be
            // shown.
            mScaleImageView.setImage(ImageSource.uri(targetFile.absolutePath))
            mScaleImageView.setOnClickListener {
                imageActionCallback?.onClick(targetFile)
            }
            mScaleImageView.setOnLongClickListener {
                return@setOnLongClickListener imageActionCallback?.onLongClick(targetFile) ?: false
            }
            mScaleImageView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {

                override fun onImageLoaded() {
                    mTrace?.out(params = hashMapOf<String, Any?>("isSuccess" to true))
                    mGifImageView.show(false)
                    showProgressBar(false)
                    // The width and height come from the bounds decode in fetchImageInfo, not from
                    // the rendered bitmap.
                    adjustLongPictureScale(width, height)
                }

                override fun onImageLoadError(e: Exception?) {
                    mTrace?.out(e, mapOf("isSuccess" to false))
                    handleLoadFailed()
                }
            })
        }
    }

    /**
     * Posting lets download callbacks call these helpers from any thread. Nested posts, as in
     * handleLoadFailed, run in the order they were queued.
     */
    internal fun showProgressBar(isShow: Boolean) = this.post {
        mProgressBar.show(isShow)
    }

    internal fun showOriginalView(isShow: Boolean, isShowCancel: Boolean) = post {
        mOriginalWrapper.show(isShow)
        mOriginalCancelBtn.show(isShowCancel)
    }

    /**
     * Replaces whatever was showing with the failure icon in the PhotoView and hides the progress
     * bar and the "show original" bar.
     */
    internal fun handleLoadFailed() = this.post {
        mGifImageView.show(true)
        mScaleImageView.show(false)
        showProgressBar(false)
        showOriginalView(false, false)
        ImageLoader.loadImageByResId(R.drawable.horcrux_base_ic_download_fail, mGifImageView)
    }

    private fun updateDownloadProgress(progress: Int) = this.post {
        mOriginalTv.text = context.getString(R.string.horcrux_chat_download_progress, progress)
    }

    @SuppressLint("CheckResult")
    private fun detectImageQrCodeInfoAsync(type: ImageFileType, filePath: String, originalUrl: String) {
        if (hadDetectedQrCode) return
        if (type == ImageFileType.OTHER) {
            imageActionCallback?.detectQRCodeImage(null, originalUrl)
            hadDetectedQrCode = true
            return
        }
        Single.create<String> { emitter ->
            val result = DIMQRCodeUtil.parseQRCode(filePath)
            // An RxJava 2 Single cannot emit null, so an empty string stands in for "no code".
            emitter.onSuccess(result ?: "")
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hadDetectedQrCode = true
                    imageActionCallback?.detectQRCodeImage(it, originalUrl)
                }, {
                    hadDetectedQrCode = false
                    DIMExceptionHandler.handle(it)
                })
    }

    private fun fetchImageInfo(file: File) = Single.create<ImageDetailInfo> { emitter ->
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, no bitmap is allocated; only outWidth, outHeight and
        // outMimeType are filled in.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        val type = when (options.outMimeType.toLowerCase(Locale.getDefault())) {
            "image/jpeg", "image/jeg" -> ImageFileType.JEG
            "image/webp" -> ImageFileType.WEBP
            "image/png" -> ImageFileType.PNG
            else -> ImageFileType.OTHER
        }
        emitter.onSuccess(ImageDetailInfo(type, options.outWidth, options.outHeight))
    }

    /**
     * The division is between integers. For example, 1000×3500 gives 3, which meets the ratio, and
     * 3500 is over 1500, so it is long; 1000×2999 gives 2 and is not.
     */
    private fun isLongPicture(width: Int, height: Int) = height > LONG_IMG_MINIMUM_LENGTH && height / width >= LONG_IMG_ASPECT_RATIO

    internal fun adjustLongPictureScale(imgWidth: Int, imgHeight: Int) {
        if (!isLongPicture(imgWidth, imgHeight)) return
        val maxWidth = DensityUtil.getScreenWidthInPx(context)
        // For example, on a 1080 px screen a 720 px wide image gets scale 1.5, so it fills the
        // width. Centering with y at 0 opens the picture at its top.
        val scale = maxWidth / imgWidth.toFloat()
        mScaleImageView.setScaleAndCenter(scale, PointF(maxWidth / 2f, 0f))
        // Double-tapping zooms to the same fit-width scale instead of the library default.
        mScaleImageView.setDoubleTapZoomScale(scale)
    }

    /**
     * JEG covers both "image/jpeg" and "image/jeg" MIME types.
     */
    enum class ImageFileType {
        PNG, JEG, WEBP, OTHER
    }

    data class ImageDetailInfo(val type: ImageFileType, val width: Int, val height: Int)

    companion object {

        /**
         * The minimum height-to-width ratio, compared after integer division.
         */
        private const val LONG_IMG_ASPECT_RATIO = 3

        /**
         * The minimum height, in source pixels, before a picture can count as long.
         */
        private const val LONG_IMG_MINIMUM_LENGTH = 1500

        private const val BACKGROUND_LAYER_COLOR = "#F7F7F7"
    }

    /**
     * Lets the host react to taps, long presses and QR results. onLongClick's return value tells
     * the view whether the press was consumed, and a missing callback counts as false.
     */
    interface HorcruxBigImageViewActionCallback {

        fun detectQRCodeImage(qrCode: String?, originalUrl: String?)

        fun onClick(imageFile: File)

        fun onLongClick(imageFile: File): Boolean
    }
}
