/*
 * A full-screen image viewer that loads an image from a network URL or a local file path and picks
 * one of two display widgets for it. Network images are taken from the image loader's cache or
 * downloaded, then a background RxJava step reads the file's type and size without decoding
 * pixels. Large images, PNGs and long images go to the tiling SubsamplingScaleImageView, and the
 * rest go to PhotoView. A load-sequence counter, bumped on every loadImage call, lets late results
 * from an earlier load be dropped. Load, progress, click, scale and QR-code results are reported
 * through OnLoadImageCallback.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.bumptech.glide.request.FutureTarget
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.dim.common.imagepicker.utils.show
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.didi.comlab.horcrux.framework.extension.getActivityNullable
import com.github.chrisbanes.photoview.PhotoView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import kotlin.math.abs

class DIMBigImageView : FrameLayout {

    companion object {
        /**
         * Smallest change from the initial scale that counts as zoomed.
         */
        private const val SCALE_SLOP = 0.001
        /**
         * Minimum height-to-width ratio, compared with integer division, for an image to be
         * treated as long.
         */
        private const val LONG_IMG_ASPECT_RATIO = 2
        private const val LONG_IMG_MINIMUM_LENGTH = 1500
        private const val BACKGROUND_LAYER_COLOR = "#F7F7F7"
    }

    /**
     * Resolved on first use, because the context's screen metrics are only read when a load needs
     * them.
     */
    private val mScreenWidth by lazy { DensityUtil.getScreenWidthInPx(context) }
    private val mScreenHeight by lazy { DensityUtil.getScreenHeightInPx(context) }

    private val mSsView: SubsamplingScaleImageView
    private val mPhotoView: PhotoView
    private val mProgressBar: ProgressBar
    private var mCurrentLoadingUrl = ""
    /**
     * Bumped by every loadImage call. Async callbacks compare a captured copy with it and drop
     * their results when a newer load has started.
     */
    private var mLoadSequence = 0
    /**
     * Fitted scale recorded once the current image is shown, and used as the baseline for the zoom
     * checks.
     */
    private var mInitScaleValue = 1f
    var isScaling = false
    private var newScaleState = false
    private var oldScaleState = false
    var onLoadImageCallback: OnLoadImageCallback? = null
    /**
     * Held so that cancelLoad can stop a download that is still running. It is only set for
     * network images that were not found in the cache.
     */
    private var mDownloadTask: FutureTarget<File>? = null

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.di_view_big_image_view, this, true)
        mSsView = view.findViewById(R.id.ssView)
        mPhotoView = view.findViewById(R.id.photoView)
        mProgressBar = view.findViewById(R.id.progressBar)
        // This setter is static, so it changes the bitmap config for every
        // SubsamplingScaleImageView in the process, not only this one.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_4444)
        mSsView.orientation = -1
        mSsView.setTileBackgroundColor(Color.parseColor(BACKGROUND_LAYER_COLOR))
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.di_view_big_image_view, this, true)
        mSsView = view.findViewById(R.id.ssView)
        mPhotoView = view.findViewById(R.id.photoView)
        mProgressBar = view.findViewById(R.id.progressBar)
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_4444)
        mSsView.orientation = -1
        mSsView.setTileBackgroundColor(Color.parseColor(BACKGROUND_LAYER_COLOR))
    }

    fun loadImage(url: String) {
        // The counter is bumped before the empty check, so even a failed call makes pending
        // results from the previous load stale.
        mLoadSequence++
        if (url.isEmpty()) {
            handleFailed(Throwable("null path:$url"))
            return
        }

        mCurrentLoadingUrl = url

        if (URLUtil.isNetworkUrl(url)) {
            handleNetworkImage(url)
        } else {
            handleLocalImage(url)
        }
    }

    /**
     * Any exception thrown while cancelling is swallowed by runCatching.
     */
    fun cancelLoad() {
        runCatching {
            mDownloadTask?.cancel(true)
        }
    }

    private fun renderNormalImage(file: File, width: Int, height: Int) {
        mPhotoView.show(false)
        mSsView.show(true)
        mSsView.setImage(ImageSource.uri(file.absolutePath))
        mSsView.setOnClickListener {
            onLoadImageCallback?.onClick()
        }
        mSsView.setOnLongClickListener {
            onLoadImageCallback?.onLongClick() ?: false
        }
        // Only images smaller than the screen in both directions get a custom max zoom. For
        // example, a 540-wide image on a 1080 screen gives 1080/540 + 1 = 3.
        if (width < mScreenWidth && height < mScreenHeight) {
            val maxScale = mScreenWidth * 1f / width + 1
            mSsView.maxScale = maxScale
        }
        mSsView.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onCenterChanged(center: PointF?, origin: Int) {}

            override fun onScaleChanged(scale: Float, origin: Int) {
                // Any change from the initial scale beyond the slop counts as scaling, whether
                // zooming in or out.
                isScaling = abs(scale - mInitScaleValue) > SCALE_SLOP
                this@DIMBigImageView.handleScaleChange(mSsView.scale)
            }
        })
        mSsView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onImageLoaded() {
                // The fitted scale is read only after loading, because before that the view has
                // not yet worked out its scale.
                mInitScaleValue = mSsView.scale
                mProgressBar.show(false)
                onLoadImageCallback?.onLoaded()
                // sWidth and sHeight are the source image's pixel sizes, not the view's sizes.
                adjustLongPictureScale(mSsView.sWidth, mSsView.sHeight)
            }

            override fun onImageLoadError(e: Exception) {
                handleFailed(e)
            }
        })
    }

    private fun renderSpecialImage(file: File) {
        mSsView.show(false)
        mPhotoView.show(true)
        mPhotoView.setOnClickListener {
            onLoadImageCallback?.onClick()
        }
        mPhotoView.setOnLongClickListener {
            onLoadImageCallback?.onLongClick() ?: false
        }
        mPhotoView.setOnScaleChangeListener { scaleFactor, focusX, focusY ->
            isScaling = mPhotoView.scale > mInitScaleValue && abs(mPhotoView.scale - mInitScaleValue) > SCALE_SLOP
            this@DIMBigImageView.handleScaleChange(mPhotoView.scale)
        }
        DIMImageLoader.loadImage(file.absolutePath, mPhotoView, arrayOf(), object : DIMImageLoader.OnLoadImageCallback {
            override fun onSuccess(drawable: Drawable?) {
                mProgressBar.show(false)
                onLoadImageCallback?.onLoaded()
                // On this path the baseline is recorded after the success callbacks, so scale
                // events arriving before it are compared with the previous value.
                mInitScaleValue = mPhotoView.scale
            }

            override fun onFailed(e: Throwable?) {
                handleFailed(e ?: Throwable("can not load image:$file"))
            }
        })
    }

    private fun handleScaleChange(scale: Float) {
        // onScaleChanged fires only when the image crosses between "larger than fitted" and "not
        // larger", not on every scale event.
        newScaleState = scale > mInitScaleValue
        if (newScaleState != oldScaleState) {
            onLoadImageCallback?.onScaleChanged(newScaleState)
        }

        oldScaleState = newScaleState
    }

    private fun handleNetworkImage(s: String) {
        // The callback receives the cached file, or null when nothing is cached, and only null
        // starts a download.
        DIMImageLoader.isCacheImageFile(context, s) {
            it?.let { file ->
                handleImageFile(file)
            } ?: let {
                mDownloadTask = DIMImageLoader.downloadImageFile(s, context, object : DIMImageLoader.OnDownloadImageListener {
                    override fun onProgress(progress: Int) {
                        onLoadImageCallback?.onProgress(progress)
                    }

                    override fun onSuccess(file: File) {
                        handleImageFile(file)
                    }

                    override fun onFailed(e: Throwable?) {
                        handleFailed(e ?: Throwable("can not download image:$s"))
                    }
                })
            }
        }
    }

    private fun handleLocalImage(s: String) {
        val file = File(s)
        if (file.exists().not()) {
            handleFailed(Throwable("can not find local file form path:$s"))
        } else {
            handleImageFile(file)
        }
    }

    @SuppressLint("CheckResult")
    private fun handleImageFile(file: File) {
        // The sequence is captured here so that a result arriving after a newer loadImage call is
        // ignored.
        val sequence = mLoadSequence
        fetchImageDetailInfo(file).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { info ->
                    if (sequence != mLoadSequence) return@Consumer
                    // Rendering is skipped when the hosting activity is gone, because the loaders
                    // would otherwise work against a dead context.
                    val activity = context.getActivityNullable()
                    if (activity == null || activity.isFinishing || activity.isDestroyed) {
                        handleFailed(Throwable("illegal context"))
                        return@Consumer
                    }
                    // QR detection is started in parallel with rendering and reports separately
                    // through the callback.
                    detectImageQRCodeInfoAsync(file, info.type)
                    val width = info.width
                    val height = info.height
                    // A non-PNG image smaller than the screen that is not long goes to PhotoView.
                    // For example, a 400x300 JPEG on a 1080x1920 screen is shown by PhotoView,
                    // while the same image as a PNG goes to the tiling view.
                    if (info.type != ImageFileType.PNG &&
                            width < mScreenWidth &&
                            height < mScreenHeight &&
                            !isLongPicture(width, height)) {
                        renderSpecialImage(file)
                        return@Consumer
                    }
                    // Images that reach this point are large or long, and only PNG, JPEG and WebP
                    // use the tiling view.
                    when (info.type) {
                        ImageFileType.PNG, ImageFileType.JEG, ImageFileType.WEBP -> renderNormalImage(file, width, height)
                        ImageFileType.BMP, ImageFileType.OTHER -> renderSpecialImage(file)
                    }
                }, Consumer {
                    if (sequence != mLoadSequence) return@Consumer
                    handleFailed(it)
                    LogUtil.e(it)
                })
    }

    @SuppressLint("CheckResult")
    private fun detectImageQRCodeInfoAsync(file: File, type: ImageFileType) {
        /*
        * 特殊图片无需解析
        * 目前ZXing解析QRCode时会耗费大量内存资源，限制10M以下图片解析
        * */
        val sequence = mLoadSequence
        // In both skipped cases the callback still gets an empty result, so listeners always get
        // one answer for each load that reaches this step.
        if (type == ImageFileType.OTHER ||
                file.length() > (1024 * 1024 * 10)) {
            onLoadImageCallback?.onDetectedQRCode("", mCurrentLoadingUrl)
            return
        }

        DIMQRCodeUtil.parseQRCode(file.absolutePath, object : DIMQRCodeUtil.DetectListener {
            override fun onProgress() {
            }

            override fun onResult(result: String, e: Throwable?) {
                if (e != null) {
                    LogUtil.e(e)
                    return
                }

                // Errors are logged before this sequence check, so a failed stale detection still
                // logs but never notifies.
                if (sequence != mLoadSequence) return
                onLoadImageCallback?.onDetectedQRCode(result, mCurrentLoadingUrl)
            }
        })
    }

    private fun fetchImageDetailInfo(file: File): Single<ImageDetailInfo> {
        // inJustDecodeBounds fills only the size and MIME type, with no pixel memory allocated,
        // which keeps this step cheap.
        return Single.create {
            val op = BitmapFactory.Options()
            op.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, op)

            // A null MIME type, which happens when the file can't be decoded, falls through to
            // OTHER.
            val type = when ((op.outMimeType
                    ?: "unkown type").toLowerCase(Locale.getDefault())) {
                "image/png" -> ImageFileType.PNG
                "image/jeg" -> ImageFileType.JEG
                "image/jpeg" -> ImageFileType.JEG
                "image/bmp" -> ImageFileType.BMP
                "image/webp" -> ImageFileType.WEBP
                else -> ImageFileType.OTHER
            }
            // BitmapFactory reports -1 for both sizes when decoding fails, and such a file then
            // goes to PhotoView through the small-image branch.
            val width = op.outWidth
            val height = op.outHeight
            it.onSuccess(ImageDetailInfo(type, width, height))
        }
    }

    // 长图：按屏幕宽度缩放，并定位到图片顶部
    private fun adjustLongPictureScale(width: Int, height: Int) {
        if (isLongPicture(width, height).not()) return
        // For example, a 720-wide long image on a 1080 screen gets scale 1.5, filling the screen's
        // width, and double-tap then zooms to that same scale.
        val scale = mScreenWidth * 1f / width
        val centerX = mScreenWidth / 2f
        mSsView.animateScaleAndCenter(scale, PointF(centerX, 0f))?.start()
        mSsView.setDoubleTapZoomScale(scale)
    }

    private fun handleFailed(throwable: Throwable): Boolean {
        // Posting runs the failure UI on the main thread whatever thread calls this. The returned
        // Boolean only tells whether the runnable was queued.
        return post {
            mSsView.show(false)
            mProgressBar.show(false)
            mPhotoView.show(true)
            onLoadImageCallback?.onFailed(throwable)
            // The failure placeholder is shown in PhotoView, which is why that view is made
            // visible above.
            DIMImageLoader.loadImage(DIMImageLoader.resourceIdToUri(context, R.mipmap.ic_load_image_failed),
                    mPhotoView, arrayOf())
            LogUtil.e(throwable)
        }
    }

    private fun isLongPicture(width: Int, height: Int): Boolean {
        // Example: 800x1700 gives 1700 / 800 = 2, so it is long. 900x1700 gives 1, so it is not.
        // Heights of 1500 or less are never long.
        return height > LONG_IMG_MINIMUM_LENGTH &&
                height / width >= LONG_IMG_ASPECT_RATIO
    }

    /**
     * All callbacks are called on the main thread, except onDetectedQRCode, whose thread depends
     * on DIMQRCodeUtil.
     */
    interface OnLoadImageCallback {
        fun onProgress(progress: Int)
        fun onFailed(throwable: Throwable)
        fun onClick()
        fun onLongClick(): Boolean
        fun onLoaded()
        fun onScaleChanged(scaled: Boolean)
        fun onDetectedQRCode(result: String?, url: String?)
    }

    enum class ImageFileType {
        PNG, JEG, BMP, WEBP, OTHER
    }

    /**
     * Width and height are raw pixel sizes from the file's bounds, before any scaling.
     */
    data class ImageDetailInfo(
            val type: ImageFileType, val width: Int, val height: Int
    )

}
