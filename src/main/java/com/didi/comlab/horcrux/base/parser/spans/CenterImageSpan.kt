/*
 * ImageSpan that gives the image the surrounding text's font metrics and draws it shifted relative
 * to them. getSize and draw both get the drawable through getCachedDrawable, which holds it weakly
 * and asks ImageSpan for it again once it has been collected.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class CenterImageSpan : ImageSpan {

    private var mDrawableRef: WeakReference<Drawable>? = null

    constructor(drawable: Drawable): super(drawable)
    constructor(context: Context, bitmap: Bitmap): super(context, bitmap)
    constructor(context: Context, resourceId: Int): super(context, resourceId)

    override fun getSize(paint: Paint?, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = getCachedDrawable()
        val bounds = drawable.bounds
        if (null != fm && null != paint) {
            val parentFM = paint.fontMetricsInt
            // Copying the paint's own metrics keeps the line height set by the text, so a taller
            // image does not make the line taller.
            fm.ascent = parentFM.ascent
            fm.descent = parentFM.descent
            fm.top = parentFM.top
            fm.bottom = parentFM.bottom
        }
        // The width is bounds.right, which equals the drawable's width only when bounds.left is 0.
        return bounds.right
    }

    override fun draw(canvas: Canvas?, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint?) {
        // If the canvas, text or paint is null, nothing is drawn.
        if (null != canvas && null != text && null != paint) {
            val drawable = getCachedDrawable()
            canvas.save()
            val drawableHeight = drawable.intrinsicHeight
            val fmPaintDescent = paint.fontMetricsInt.descent
            val fmPaintAscent = paint.fontMetricsInt.ascent
            // This starts from a bottom-aligned position and adds half the gap between the image
            // height and the text height, using integer division. For example, bottom 100,
            // bounds.bottom 60, intrinsicHeight 60, descent 10 and ascent -40 give 40 + 10/2 = 45.
            val transY = bottom - drawable.bounds.bottom + (drawableHeight - fmPaintDescent + fmPaintAscent) / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun getCachedDrawable(): Drawable {
        var cachedDrawable: Drawable? = null
        val ref = mDrawableRef
        if (null != ref) {
            cachedDrawable = ref.get()
        }
        if (null == cachedDrawable) {
            // !! throws if ImageSpan returns no drawable.
            cachedDrawable = getDrawable()!!
            mDrawableRef = WeakReference(cachedDrawable)
        }
        return cachedDrawable
    }

}
