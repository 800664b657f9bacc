/*
 * Shows an image at a destination string, drawing a rounded grey placeholder with a loading text
 * until a Loader hands back a result through updateResult, or the error text through
 * occurErrorState. Loading follows attachment: a non-null callback passed to setCallback2 starts
 * loader.load, and a null one stops the result and calls loader.cancel. The result shares the
 * stored callback and this drawable's bounds, so it can request redraws through the same host.
 * draw picks between a centred bitmap, the result drawing itself, or the placeholder.
 */
package com.didi.comlab.dim.common.parser.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.didi.comlab.dim.common.parser.R

class DIMImageDrawable(context: Context,
                       private val destination: String,
                       private val loader: Loader,
                       val width: Int,
                       val height: Int) : Drawable() {

    interface Loader {
        /**
         * 开始加载
         */
        fun load(destination: String, drawable: DIMImageDrawable)

        /**
         * 取消加载
         */
        fun cancel(drawable: DIMImageDrawable)
    }

    companion object {
        // 占位图圆角
        private const val RADIUS = 8f
        private const val BORDER_WIDTH = 2f
    }

    /**
     * One Paint serves both background and bitmap drawing, so drawImageBackground sets style,
     * colour and stroke again on each call.
     */
    private val paint = Paint()

    /**
     * 背景颜色
     */
    private val backgroundColor = Color.parseColor("#F2F2F2")

    /**
     * 图片边框颜色
     */
    private val borderColor = Color.parseColor("#E8E8E8")

    /**
     * 图片加载中文字
     */
    private val loadingDrawable = DIMTextDrawable(context, R.string.dp_image_loading, width, height)

    /**
     * 图片加载失败文字
     */
    private val errorStateDrawable = DIMTextDrawable(context, R.string.dp_image_error, width, height)

    /**
     * 设置回调
     */
    private var drawableCallback: Callback? = null

    /**
     * 加载结果
     */
    private var result: Drawable? = null

    /**
     * This rect starts at the origin, so it matches the bounds only because init sets them to (0,
     * 0, width, height).
     */
    private var backgroundRectF = RectF(0f, 0f, width.toFloat(), height.toFloat())

    init {
        paint.isAntiAlias = true
        setBounds(Rect(0, 0, width, height))
    }

    /**
     * Tied to super.setCallback in setCallback2; the loader checks this before delivering a result
     * or error.
     */
    fun isAttached(): Boolean = callback != null

    /**
     * A null result brings the loading placeholder back on the next draw.
     */
    fun updateResult(result: Drawable?) {
        this.result = result
        this.result?.callback = drawableCallback
        this.result?.bounds = bounds
        invalidateSelf()
    }

    fun occurErrorState() {
        updateResult(errorStateDrawable)
    }

    /**
     * 设置回调
     */
    fun setCallback2(cb: Callback?) {
        // Kept separately so that a result set later by updateResult gets the same host callback.
        this.drawableCallback = cb
        super.setCallback(cb)
        if (cb != null) {
            loader.load(destination, this)
        } else {
            // On detach the result is unhooked from the host and any animation stopped before the
            // load is cancelled.
            result?.let {
                it.callback = null
                if (it is Animatable) {
                    it.stop()
                }
            }
            loader.cancel(this)
        }
    }

    override fun draw(canvas: Canvas) {
        result?.let {
            // A text result, such as the error state, sits on the same rounded box as the loading
            // text.
            if (it is DIMTextDrawable) {
                drawImageBackground(canvas)
            }
            if (!drawResult(canvas)) {
                this.result?.draw(canvas)
            }
        } ?: (run {
            drawImageBackground(canvas)
            loadingDrawable.draw(canvas)
        })
    }

    private fun drawImageBackground(canvas: Canvas) {
        //背景
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor
        canvas.drawRoundRect(backgroundRectF, RADIUS, RADIUS, paint)
        //border
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = BORDER_WIDTH
        paint.color = borderColor
        canvas.drawRoundRect(backgroundRectF, RADIUS, RADIUS, paint)
    }

    private fun drawResult(canvas: Canvas): Boolean {
        result?.let { result ->
            if (result is BitmapDrawable) {
                val bitmap = result.bitmap
                if (bitmap != null) {
                    val bitmapWidth = bitmap.width
                    val bitmapHeight = bitmap.height
                    // Example: width 300, height 200, bitmap 200x100 gives centre (150,100) and
                    // rect (50,50)-(250,150); integer halving makes an odd 201-wide bitmap fill a
                    // 200-wide rect.
                    val centerX = width / 2
                    val halfBitmapWidth = bitmapWidth / 2
                    val centerY = height / 2
                    val halfBitmapHeight = bitmapHeight / 2
                    canvas.drawBitmap(bitmap, null, Rect(centerX - halfBitmapWidth, centerY - halfBitmapHeight, centerX + halfBitmapWidth, centerY + halfBitmapHeight), paint)
                    return true
                }
            }
        }
        return false
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        // Until a result exists the placeholder counts as translucent.
        return result?.opacity ?: PixelFormat.TRANSLUCENT
    }

    /**
     * Zero before a result arrives; the placeholder itself is drawn from width and height, not
     * from intrinsic size.
     */
    override fun getIntrinsicHeight(): Int {
        return result?.intrinsicHeight ?: 0
    }

    override fun getIntrinsicWidth(): Int {
        return result?.intrinsicWidth ?: 0
    }
}
