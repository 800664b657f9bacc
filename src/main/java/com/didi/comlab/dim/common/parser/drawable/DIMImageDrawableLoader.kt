package com.didi.comlab.dim.common.parser.drawable

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.os.Handler
import android.os.Looper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class DIMImageDrawableLoader(private val context: Context) : DIMImageDrawable.Loader {

    companion object {
        private const val DEFAULT_IMAGE_SIZE = 200
        @SuppressLint("StaticFieldLeak")
        private var mInstance: DIMImageDrawableLoader? = null
        /**
         * Lazy singleton with no locking, so it is meant to be called from one thread. The first
         * context passed is kept for the life of the process.
         */
        fun getLoaderInstance(context: Context): DIMImageDrawableLoader {
            var instance = mInstance
            if (instance == null) {
                instance = DIMImageDrawableLoader(context)
                mInstance = instance
            }
            return instance
        }
    }

    private val mExecutorService = Executors.newCachedThreadPool()
    private val mMainThread = Handler(Looper.getMainLooper())
    /**
     * Pending loads keyed by drawable, so a drawable that detaches cancels only its own load, even
     * when another drawable shows the same destination. Loading again for the same drawable
     * replaces its earlier Future in the map without cancelling it.
     */
    private val mRequests = HashMap<DIMImageDrawable, Future<*>>(3)

    override fun load(destination: String, drawable: DIMImageDrawable) {
        mRequests[drawable] = execute(destination, drawable)
    }

    override fun cancel(drawable: DIMImageDrawable) {
        mRequests.remove(drawable)?.cancel(true)
    }

    @SuppressLint("CheckResult")
    private fun getDrawable(destination: String, drawable: DIMImageDrawable?): Drawable {
        val request = Glide
                .with(context.applicationContext)
                .load(destination)
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions().transforms(RoundedCornersTransformation(20, 0)))
        val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // The error state is applied on the main thread, and only if the drawable still
                // exists and is attached.
                mMainThread.post {
                    if (drawable != null && drawable.isAttached()) {
                        drawable.occurErrorState()
                    }
                }
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }
        }
        // Blocks the pool thread until Glide finishes. On failure get() throws, so the submitted
        // task ends before the result is posted.
        var result = request.listener(requestListener).submit().get()
        val width: Int = drawable?.width ?: DEFAULT_IMAGE_SIZE
        val height: Int = drawable?.height ?: DEFAULT_IMAGE_SIZE
        if (result is GifDrawable) {
            // Failures to start the GIF are ignored. A loop count of 0 is passed to
            // GifDrawable.setLoopCount.
            runCatching { (result as GifDrawable).start() }
            result.setLoopCount(0)
        } else if (result is PictureDrawable) {
            result = getResizePictureDrawable(result, width, height)
        } else if (result is BitmapDrawable) {
            // 原始图片按容器尺寸统一缩放一次
            result = getResizeBitmapDrawable(result, width, height)
        }
        return result
    }


    private fun execute(destination: String, drawable: DIMImageDrawable): Future<*> {
        // Held weakly so a queued or running load does not keep a detached drawable alive.
        val weakReference = WeakReference(drawable)
        lateinit var future: Future<*>
        future = mExecutorService.submit {
            val result = getDrawable(destination, weakReference.get())
            mMainThread.post {
                // Applied on the main thread, and only if the drawable still exists and is
                // attached, because a detached one has already cancelled.
                weakReference.get()?.apply {
                    if (isAttached()) {
                        updateResult(result)
                    }
                }
            }
            // Runs on the main thread after the update, and only if the entry is still this load.
            mMainThread.post {
                weakReference.get()?.let {
                    if (mRequests[it] === future) {
                        mRequests.remove(it)
                    }
                }
            }
        }
        return future
    }

    private fun getResizePictureDrawable(drawable: PictureDrawable, targetWidth: Int, targetHeight: Int): PictureDrawable {
        val picture = drawable.picture
        val suitableSize: Pair<Int, Int> = getSuitableSize(picture.width, picture.height, targetWidth, targetHeight)
        val width = suitableSize.first
        val height = suitableSize.second
        val resizePicture = Picture()
        // The source is recorded into a container-sized canvas with a rect offset by half the
        // spare container space.
        resizePicture.beginRecording(targetWidth, targetHeight).drawPicture(picture, Rect((targetWidth - width) / 2, (targetHeight - height) / 2, (targetWidth - width) / 2 + width, (targetHeight - height) / 2 + height))
        resizePicture.endRecording()
        return PictureDrawable(resizePicture)
    }

    private fun getResizeBitmapDrawable(drawable: BitmapDrawable, width: Int, height: Int): BitmapDrawable {
        val bitmap = drawable.bitmap
        val suitableSize: Pair<Int, Int> = getSuitableSize(bitmap.width, bitmap.height, width, height)
        return BitmapDrawable(context.resources, Bitmap.createScaledBitmap(bitmap, suitableSize.first, suitableSize.second, false))
    }

    /**
     * 按图片宽高比计算适合容器的尺寸，图片未超出容器时保持原尺寸
     */
    private fun getSuitableSize(imageWidth: Int, imageHeight: Int, containerWidth: Int, containerHeight: Int): Pair<Int, Int> {
        var width = imageWidth
        var height = imageHeight
        // Aspect ratio as width over height, e.g. 400x200 gives 2.0. A zero height gives infinity
        // or NaN.
        val ratio: Float = (imageWidth * 1.0f) / (imageHeight * 1.0f)
        // Both sides too big: the side that is longer relative to the container is fitted to it.
        // E.g. 400x200 in 200x200 gives 200 x (0.5*200)=100.
        if (imageWidth > containerWidth && imageHeight > containerHeight) {
            if (imageWidth * containerHeight > imageHeight * containerWidth) {
                width = containerWidth
                height = (1.0f / ratio * containerWidth).toInt()
            } else {
                height = containerHeight
                width = (containerHeight * ratio).toInt()
            }
        } else if (imageWidth > containerWidth && imageHeight <= containerHeight) {
            // width超出容器
            width = containerWidth
            // Only the width is too big. The height is derived from the container width, e.g.
            // 400x100 in 200x200 gives 200 x 50.
            height = (1.0f / ratio * containerWidth).toInt()
        } else if (imageWidth <= containerWidth && imageHeight > containerHeight) {
            // Height超出容器
            height = containerHeight
            // Only the height is too big. E.g. 100x400 in 200x200 gives 0.25*200=50 x 200. If
            // neither side exceeds the container, the original size is kept.
            width = (ratio * containerHeight).toInt()
        }
        return width to height
    }
}
