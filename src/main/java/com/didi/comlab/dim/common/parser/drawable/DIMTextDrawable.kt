/*
 * Draws one string resource in light grey, centred horizontally and vertically within its bounds,
 * which start as width x height at the origin; DIMImageDrawable uses it for its loading and error
 * texts.
 */
package com.didi.comlab.dim.common.parser.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.didi.comlab.dim.common.parser.DIMDensityUtil

class DIMTextDrawable(context: Context, textId: Int, width: Int, height: Int) : Drawable() {

    companion object {
        private const val TEXT_SIZE = 12f
        private const val TEXT_COLOR = "#BBBBBB"
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text: String = context.getString(textId)

    init {
        setBounds(Rect(0, 0, width, height))
        paint.color = Color.parseColor(TEXT_COLOR)
        paint.style = Paint.Style.FILL
        // The 12 is passed through DIMDensityUtil.dip2px and the result becomes the pixel text
        // size.
        paint.textSize = DIMDensityUtil.dip2px(context, TEXT_SIZE).toFloat()
    }

    override fun draw(canvas: Canvas) {
        val fontMetrics = paint.fontMetrics
        // 两倍的基线纵坐标，使文字垂直居中
        val doubleY = bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top
        // Measured from bounds.left, so it centres wherever the bounds start.
        val x = bounds.left + (bounds.width() - paint.measureText(text)) / 2f
        // Example: bounds 0..100, font top -14, bottom 4 gives doubleY 110 and baseline 55,
        // putting the glyph box's middle at 50.
        canvas.drawText(text, x, doubleY / 2f, paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }
}
