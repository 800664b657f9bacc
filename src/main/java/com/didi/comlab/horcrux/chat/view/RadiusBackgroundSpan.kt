/*
 * A ReplacementSpan that draws its text range as a rounded, filled badge: a pill in bgColor with
 * the text in textColor at its own size, offset right by a left margin. getSize fixes the width
 * and caches it in mSize, and draw reads that cache for the pill's right edge, so draw relies on
 * getSize having run first for the same text.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.didi.comlab.horcrux.chat.util.DensityUtil

class RadiusBackgroundSpan(context: Context, private val bgColor: Int, private val textColor: Int,
                           textSizeDp: Float = 9f, leftMarginDp: Float = 4f) : ReplacementSpan() {
    /**
     * All five sizes are converted once through DensityUtil at construction, so later calls reuse
     * the same pixel values.
     */
    private val mRadius: Int = DensityUtil.dip2px(context, 12f)
    private val mHorizontalPadding: Int = DensityUtil.dip2px(context, 7f)
    private val mVerticalPadding: Int = DensityUtil.dip2px(context, 1.5f)
    private val mTextSize: Float = DensityUtil.sp2px(context, textSizeDp).toFloat()
    private val mLeftMargin: Int = DensityUtil.dip2px(context, leftMarginDp)
    private var mSize: Int = 0

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        paint.textSize = mTextSize
        // Example: text measuring 30px, a margin of 8 and padding of 14 gives 30 + 8 + 28 = 66.
        mSize = (paint.measureText(text, start, end) + mLeftMargin + mHorizontalPadding * 2).toInt()
        return mSize
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        super.updateMeasureState(textPaint)
        textPaint.textSize = mTextSize
    }

    override fun updateDrawState(tp: TextPaint?) {
        super.updateDrawState(tp)
        tp?.textSize = mTextSize
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        // The paint passed in is altered in place (colour, anti-aliasing and size), and those
        // changes are not undone afterwards.
        paint.color = bgColor
        paint.isAntiAlias = true
        paint.textSize = mTextSize

        val fm = paint.fontMetrics
        // Puts the baseline where the text's metrics box is centred on half the span's height.
        // Example: height 40, fm.top -20, fm.bottom 6 gives 20 - (-7) = 27.
        val tempY = ((bottom - top) / 2 - (fm.bottom + fm.top) / 2).toFloat()
        val top = tempY + fm.ascent
        val bottom = tempY + fm.descent
        // The pill starts after the left margin and ends at the cached width, so it is as wide as
        // the text plus both paddings.
        val rect = RectF(x + mLeftMargin, top - mVerticalPadding, x + mSize, bottom + mVerticalPadding)
        canvas.drawRoundRect(rect, mRadius.toFloat(), mRadius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + mLeftMargin + mHorizontalPadding, tempY, paint)
    }
}
