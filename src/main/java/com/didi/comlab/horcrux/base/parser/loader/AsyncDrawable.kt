/*
 * Draws a rounded grey box with a loading label at a fixed width×height until a result drawable is
 * set, then draws that result instead. Loading is driven by setCallback2. A non-null callback is
 * stored, handed to Drawable.setCallback, and triggers a Loader request for the destination. A
 * null callback detaches and stops the result and cancels the load. Results arrive through
 * updateResult, or through occurErrorState for the error label, and both redraw through
 * invalidateSelf.
 */
package com.didi.comlab.horcrux.base.parser.loader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.didi.comlab.horcrux.base.R

/**
 * Drawable that shows a loading placeholder until [Loader] delivers the real image,
 * and an error placeholder if loading fails.
 */
class AsyncDrawable(
        val context: Context,
        val destination: String,
        private val loader: Loader,
        val width: Int,
        val height: Int
) : Drawable() {

    companion object {
        private const val RADIUS = 8f
        private const val BORDER_WIDTH = 2.0f
    }

    private val paint = Paint()
    private val backgroundColor = Color.parseColor("#F2F2F2")
    private val borderColor = Color.parseColor("#E8E8E8")
    private var result: Drawable? = null
    private val loadingDrawable = TextDrawable(context, R.string.hc_image_loading, width, height)
    private val errorStateDrawable = TextDrawable(context, R.string.hc_image_error, width, height)
    private val backgroundRectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
    /**
     * Kept apart from the base callback so it can be passed on to the result drawable in
     * updateResult.
     */
    private var drawableCallback: Callback? = null

    /**
     * True between a non-null and a later null setCallback2, since both calls update the base
     * callback.
     */
    val isAttached: Boolean
        get() = callback != null

    init {
        paint.isAntiAlias = true

        // Bounds are fixed from the constructor size before any image arrives, so the placeholder
        // takes its final size from the start.
        bounds = Rect(0, 0, this.width, this.height)
    }

    fun updateResult(result: Drawable?) {
        this.result = result
        // Sharing the callback lets the result's own invalidations, such as animation frames,
        // reach the view.
        this.result?.callback = drawableCallback
        this.result?.bounds = bounds
        invalidateSelf()
    }

    fun occurErrorState() {
        updateResult(errorStateDrawable)
    }

    fun setCallback2(drawableCallback: Callback?) {
        this.drawableCallback = drawableCallback
        super.setCallback(drawableCallback)
        if (drawableCallback != null) {
            loader.load(destination, this)
        } else {
            result?.let {
                it.callback = null
                if (it is android.graphics.drawable.Animatable) {
                    it.stop()
                }
            }
            loader.cancel(destination)
        }
    }

    override fun draw(canvas: Canvas) {
        if (result != null) {
            // A TextDrawable result, such as the error label, still gets the box drawn behind it;
            // a bitmap result does not.
            if (result is TextDrawable) {
                drawImageBackground(canvas)
            }
            if (!drawResult(canvas)) {
                result?.draw(canvas)
            }
        } else {
            drawImageBackground(canvas)
            loadingDrawable.draw(canvas)
        }
    }

    private fun drawImageBackground(canvas: Canvas) {
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor
        canvas.drawRoundRect(backgroundRectF, RADIUS, RADIUS, paint)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = BORDER_WIDTH
        paint.color = borderColor
        canvas.drawRoundRect(backgroundRectF, RADIUS, RADIUS, paint)
    }

    private fun drawResult(canvas: Canvas): Boolean {
        (result as? BitmapDrawable)?.bitmap?.let {
            val bitmapWidth = it.width
            val bitmapHeight = it.height

            // Centers the bitmap at its own pixel size inside width×height. With 140×100 and a
            // 60×40 bitmap, the rect runs from 40,30 to 100,70.
            val left = width / 2 - bitmapWidth / 2
            val top = height / 2 - bitmapHeight / 2
            val right = width / 2 + bitmapWidth / 2
            val bottom = height / 2 + bitmapHeight / 2

            canvas.drawBitmap(it, null, Rect(left, top, right, bottom), paint)
            return true
        }
        return false
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Until a result exists, the drawable reports itself as translucent with zero intrinsic size;
     * alpha and color filters are ignored.
     */
    override fun getOpacity(): Int = result?.opacity ?: PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = result?.intrinsicWidth ?: 0

    override fun getIntrinsicHeight(): Int = result?.intrinsicHeight ?: 0

    interface Loader {
        fun cancel(destination: String)

        /**
         * Receives this drawable so the loader can hand back the outcome through updateResult or
         * occurErrorState.
         */
        fun load(destination: String, drawable: AsyncDrawable)
    }

}
