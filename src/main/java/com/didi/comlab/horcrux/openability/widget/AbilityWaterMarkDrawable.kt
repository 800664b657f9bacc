/*
 * Draws a tiled, rotated text watermark over a background color. draw fills the canvas with
 * bgColor, rotates it by degress, then walks rows 320 px apart and repeats the whole label block
 * across each row, with each label in the list 50 px below the one before. Alpha and color filter
 * calls are ignored.
 */
package com.didi.comlab.horcrux.openability.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 水印
 */
class AbilityWaterMarkDrawable constructor(
    private val context: Context,
    private val lables: List<String>,
    private val degress: Int = -8,
    private val fontSize: Int = 16,
    private val bgColor: String = "#40F3F5F9"
) : Drawable() {

    companion object {
        private const val TEXT_COLOR = "#66E2E2E2"
    }

    /**
     * Created once on first draw and reused; color and text size are reset at the start of each
     * draw.
     */
    private val mPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    override fun draw(canvas: Canvas) {
        // When lables is empty nothing is drawn, not even the background color.
        val mText = lables.firstOrNull() ?: return
        val width = bounds.right
        val height = bounds.bottom
        mPaint.color = Color.parseColor(TEXT_COLOR)
        mPaint.textSize = sp2px(fontSize).toFloat()
        canvas.drawColor(Color.parseColor(bgColor))
        canvas.save()
        canvas.rotate(degress.toFloat())
        val offX = mPaint.measureText(mText)
        var y = 100
        var i = 0
        // Rows run 500 px past the bottom and columns start at x = -width, so the rotated tiles
        // still reach the corners of the bounds.
        while (y <= height + 500) {
            var x = -width.toFloat()
            // every other row is shifted by one text width
            val initWidth = offX * (i++ % 2)
            x += initWidth
            while (x < width) {
                lables.forEachIndexed { index, label ->
                    val builderY = y + 30 + (50 * index)
                    canvas.drawText(label, x, builderY.toFloat(), mPaint)
                }
                // Column spacing is based on the first label's width: a first label 100 px wide
                // puts columns 270 px apart.
                x += offX + 170
            }
            y += 320
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    private fun sp2px(sp: Int): Int {
        // Rounds to the nearest pixel: 16 sp at scaledDensity 2.75 gives 44 + 0.5 = 44.5,
        // truncated to 44.
        val scale = context.resources.displayMetrics.scaledDensity
        return (sp * scale + 0.5f).toInt()
    }
}
