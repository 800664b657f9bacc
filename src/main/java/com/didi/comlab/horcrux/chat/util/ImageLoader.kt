/*
 * Wraps Glide image loading for the chat views. Every public load first runs
 * isValidContextForGlide on the view's or the given context and silently returns if it fails;
 * otherwise it builds a request through DIMImageLoader's Glide access, adding placeholders, error
 * images, a circle crop, rounded corners or a blur as asked. Cache lookups and downloads go
 * straight to DIMImageLoader, with downloadImageFile turning its listener into lambdas.
 * loadDrawable hands the result to a callback instead of a view and traces each request.
 * GlideRoundTransform rounds corners at any radius and derives its equality, hash and disk cache
 * key from that radius.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.chat.R
import jp.wasabeef.glide.transformations.BlurTransformation
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild

import java.io.File
import java.security.MessageDigest

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object ImageLoader {

    /**
     * 1048576 bytes is 1024 × 1024, one MiB.
     */
    const val IMAGE_RESIZE_LIMIT_SIZE = 1048576L

    // image preview size limit, 20M
    const val MAX_IMAGE_PREVIEW_SIZE = 20971520L

    /**
     * The query that asks the file server for the picture scaled down to 30 percent, as
     * MessageFileModel.resizeImageUrl forms it.
     */
    fun getImageResizeParams(): String = String.format("?x-s3-process=image/resize,p_%d", 30)

    /** Hands the cached file, or null when the url is not cached, to the callback. */
    fun isCacheImageFile(context: Context, url: String, callback: (file: File?) -> Unit) =
            DIMImageLoader.isCacheImageFile(context, url, callback)

    /**
     * Downloads the picture through DIMImageLoader; onFinish runs once the download has ended,
     * after onSuccess or onFailed.
     */
    fun downloadImageFile(context: Context, url: String, onSuccess: (File) -> Unit, onFailed: (Throwable?) -> Unit,
                          onProgress: ((Int) -> Unit)? = null, onFinish: (() -> Unit)? = null): FutureTarget<File>? =
            DIMImageLoader.downloadImageFile(url, context, object : DIMImageLoader.OnDownloadImageListener {
                // Progress values are passed on unchanged and dropped when no onProgress lambda
                // was given.
                override fun onProgress(progress: Int) {
                    onProgress?.invoke(progress)
                }

                override fun onSuccess(file: File) {
                    onSuccess.invoke(file)
                    onFinish?.invoke()
                }

                override fun onFailed(e: Throwable?) {
                    onFailed.invoke(e)
                    onFinish?.invoke()
                }
            })

    /**
     * Plain resource load with no placeholder, error image or transform.
     */
    fun loadImageByResId(resId: Int, imageView: ImageView) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        DIMImageLoader.getSimpleGlide(imageView.context).load(resId).into(imageView)
    }

    /**
     * The uri is wrapped by createGlideUrl before loading, and no placeholder or error image is
     * set.
     */
    fun loadImage(uri: String, imageView: ImageView) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        DIMImageLoader
            .getSimpleGlide(imageView.context)
            .load(DIMImageLoader.createGlideUrl(uri))
            .into(imageView)
    }

    /**
     * The blurred result becomes the layout's background rather than an image, so a custom target
     * is used; resId serves as placeholder and error.
     */
    fun blurLayoutImage(constraintLayout: ConstraintLayout, fileServerUrl: String?, resId: Int) {
        if (!isValidContextForGlide(constraintLayout)) {
            return
        }
        DIMImageLoader
                .getSimpleGlide(constraintLayout.context)
                .load(DIMImageLoader.createGlideUrl(fileServerUrl))
                .apply(RequestOptions.placeholderOf(resId))
                .apply(RequestOptions.errorOf(resId))
                .transforms(BlurTransformation(25))
                .into(object : SimpleTarget<Drawable>() {

                    override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                    ) {
                        // Replaces whatever background the layout had with the blurred drawable.
                        constraintLayout.background = resource
                    }
                })
    }

    /**
     * Gives DIMImageLoader.loadImage the default avatar as placeholder and as error image, each
     * followed by a circle crop; a null uri is handed on unchanged.
     */
    fun loadCircleImage(uri: String?, imageView: ImageView) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        DIMImageLoader.loadImage(uri, imageView,
                RequestOptions.placeholderOf(R.drawable.horcrux_chat_ic_user_avatar_default),
                RequestOptions.circleCropTransform(),
                RequestOptions.errorOf(R.drawable.horcrux_chat_ic_user_avatar_default),
                RequestOptions.circleCropTransform())
    }

    fun loadCircleImage(uri: String?, imageView: ImageView, resId: Int) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        // With a null or empty uri nothing is loaded and resId is not applied, so the view keeps
        // whatever image it already shows.
        if (!uri.isNullOrEmpty()) {
            val options = RequestOptions().placeholder(resId)
                    .fallback(resId)
                    .error(resId).optionalCircleCrop()
            DIMImageLoader.loadImage(uri, imageView, options, RequestOptions.circleCropTransform())
        }
    }

    /**
     * Loads a local resource as a circle, with the default avatar as placeholder and error image.
     */
    fun loadCircleImage(resId: Int, imageView: ImageView) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        DIMImageLoader
                .getSimpleGlide(imageView.context)
                .load(resId)
                .apply(RequestOptions.placeholderOf(R.drawable.horcrux_chat_ic_user_avatar_default))
                .apply(RequestOptions.errorOf(R.drawable.horcrux_chat_ic_user_avatar_default))
                .apply(RequestOptions.circleCropTransform())
                .into(imageView)
    }

    /**
     * The radius (pixels) defaults to 4dp converted per device, e.g. 12 px at density 3.
     */
    fun loadRoundImage(uri: String?, imageView: ImageView, cornerRadius: Int = DensityUtil.dip2px(imageView.context, 4f)) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        DIMImageLoader.loadImage(uri, imageView,
                RequestOptions.bitmapTransform(RoundedCornersTransformation(cornerRadius, 0)))
    }

    /**
     * Width and height default to Target.SIZE_ORIGINAL, which asks Glide for the source's own
     * size.
     */
    fun loadDrawable(context: Context,
                     url: String,
                     width: Int = Target.SIZE_ORIGINAL,
                     height: Int = Target.SIZE_ORIGINAL,
                     shape: Int = 0,
                     onSuccess: (Drawable) -> Unit,
                     onFailed: (() -> Unit)? = null) {
        // An invalid context returns before either callback runs, so the caller hears neither
        // success nor failure.
        if (!isValidContextForGlide(context)) {
            return
        }
        val glideUrl = DIMImageLoader.createGlideUrl(url)
        val builder = DIMImageLoader.getSimpleGlide(context).load(glideUrl)

        // shape 0 applies no transform, -1 a circle crop, and any other value is a corner radius
        // in pixels; for example, shape 8 applies GlideRoundTransform(8f).
        if (shape == -1) {
            builder.apply(RequestOptions.circleCropTransform())
        } else if (shape != 0) {
            builder.apply(RequestOptions().transforms(GlideRoundTransform(shape.toFloat())))
        }

        // A trace span named "load/image/drawable" is opened with the url string before the load
        // and closed with success or failure in the callbacks below.
        val child: TraceHTTPChild = Trace.`in`("load/image/drawable").deriveHTTP(glideUrl.toString())
        builder.into(object : CustomTarget<Drawable>(width, height) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                child.success(null).out()
                onSuccess.invoke(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The span is closed before onFailed, so a failing load is logged even if the
                // callback throws.
                super.onLoadFailed(errorDrawable)
                child.failure().out()
                onFailed?.invoke()
            }

            // Left empty because the drawable was already handed to the caller and the target
            // keeps no reference to release.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * Decodes the resource as an animated GIF and center-crops it into the view.
     */
    fun loadLocalGif(gifRes: Int, imageView: ImageView) {
        if (!isValidContextForGlide(imageView)) {
            return
        }
        DIMImageLoader.getSimpleGlide(imageView.context).asGif().load(gifRes)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView)
    }

    /**
     * When the context resolves to an activity, that activity's checkValid result decides whether
     * loading may go ahead.
     */
    private fun isValidContextForGlide(context: Context): Boolean {
        val activity = context.getActivityNullable()
        if (null != activity) {
            return activity.checkValid()
        }
        // Contexts that resolve to no activity, such as an application context, are always
        // allowed.
        return true
    }

    private fun isValidContextForGlide(imageView: View): Boolean {
        return isValidContextForGlide(imageView.context)
    }

    /**
     * Rounds all four corners of the decoded bitmap with one radius in pixels.
     */
    class GlideRoundTransform(private val radius: Float) : BitmapTransformation() {
        private val ID = "GlideRoundTransform"
        private val ID_BYTES = ID.toByteArray()

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val width = toTransform.width
            val height = toTransform.height
            // The output keeps the source's width and height, and ARGB_8888 with alpha set keeps
            // the area outside the rounded path transparent.
            val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setHasAlpha(true)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            paint.setAntiAlias(true)
            // Because the rect below matches the bitmap exactly, the CLAMP shader maps source
            // pixels one to one and clamping never shows.
            paint.setShader(BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
            val rectF = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
            // Eight values, an x and a y radius for each of the four corners, so every corner gets
            // the same circular radius.
            val radiusArray = floatArrayOf(this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius)
            val corner = Path()
            corner.addRoundRect(rectF, radiusArray, Path.Direction.CW)
            canvas.drawPath(corner, paint)
            return bitmap
        }

        /**
         * The key holds the ID and the radius, so results with different radii get separate disk
         * cache keys.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ID_BYTES)
            messageDigest.update(radius.toString().toByteArray())
        }

        /**
         * Equality rests on the radius alone, in step with hashCode and the disk cache key, so
         * Glide treats equal radii as the same transform.
         */
        override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

        override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()
    }
}
