/*
 * Draws a code-snippet style text view with line numbers in a shaded gutter on the left. onDraw
 * paints the gutter background, then draws one number right-aligned in the gutter for each line
 * that starts after a newline. Finally it lets the superclass draw the text over it.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.didi.comlab.horcrux.chat.util.DensityUtil

class SnippetTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet)
    : AppCompatTextView(context, attributeSet) {

    companion object {
        private const val SEQUENCE_BG_COLOR = "#eeeeee"
        /**
         * Alpha 63 out of 255 makes the gutter fill mostly transparent.
         */
        private const val SEQUENCE_BG_ALPHA = 63
        private const val SEQ_TEXT_COLOR = "#999999"
    }

    private val mSeqPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
        it.textSize = this.textSize
        it.color = Color.parseColor(SEQ_TEXT_COLOR)
    }

    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = Color.parseColor(SEQUENCE_BG_COLOR)
        it.alpha = SEQUENCE_BG_ALPHA
    }

    private val mSeqAreaWidth: Float = DensityUtil.dip2px(context, 38f).toFloat()
    private val mDefaultRadius: Float = DensityUtil.dip2px(context, 4f).toFloat()
    private val mSeqPaddingEnd: Float = DensityUtil.dip2px(context, 8f).toFloat()

    private val mSeqRectF = RectF()
    private val mPath = Path()

    private var mNeedConnor = true
    private var mRenderSequenceBackground = true

    /**
     * Path radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
     * the top-left corner is rounded.
     */
    private val mConnorRadius: FloatArray = floatArrayOf(
        mDefaultRadius,
        mDefaultRadius,
        0f, 0f, 0f, 0f, 0f, 0f
    )

    fun setNeedConnor(needConnor: Boolean) {
        this.mNeedConnor = needConnor
        invalidate()
    }

    fun setRenderSequenceBackground(renderSequenceBackground: Boolean) {
        this.mRenderSequenceBackground = renderSequenceBackground
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        val text = text
        if (text.isNullOrBlank()) {
            return
        }

        canvas.apply {
            if (mRenderSequenceBackground) {
                mPath.reset()
                // The gutter spans the full view height and is mSeqAreaWidth wide, starting one
                // pixel in from the top and left.
                mSeqRectF.set(1f, 1f, mSeqAreaWidth, this@SnippetTextView.height.toFloat())
                if (mNeedConnor) {
                    mPath.addRoundRect(mSeqRectF, mConnorRadius, Path.Direction.CW)
                } else {
                    mPath.addRect(mSeqRectF, Path.Direction.CW)
                }
                drawPath(mPath, mBgPaint)
            }
            var lineIndex = 1

            for (i in 0 until lineCount) {
                // getLineBounds returns the baseline of line i, which is used as the y position of
                // the number.
                val lineBounds = getLineBounds(i, null).toFloat()
                val lineIndexText = lineIndex.toString()
                val textWidth = mSeqPaint.measureText(lineIndexText)
                // Right-aligns the number before the gutter padding; for example, an 80 px gutter,
                // 16 px padding and a 14 px wide "12" start at x = 50.
                val startX = mSeqAreaWidth - mSeqPaddingEnd - textWidth
                if (i == 0) {
                    drawText(lineIndexText, startX, lineBounds, mSeqPaint)
                } else {
                    // A display line whose previous character is not a newline is a wrapped
                    // continuation of the same logical line and gets no number. The continue also
                    // skips the increment, so the numbers count logical lines.
                    val isPreviousCharNewline =
                        this@SnippetTextView.text[layout.getLineStart(i) - 1] == '\n'
                    // An empty display line after a trailing newline is not numbered.
                    if (isPreviousCharNewline &&
                        layout.getLineStart(i) < this@SnippetTextView.text.length) {
                        drawText(lineIndexText, startX, lineBounds, mSeqPaint)
                    } else {
                        continue
                    }
                }
                lineIndex++
            }
        }

        // Called last so the text is drawn over the gutter background.
        super.onDraw(canvas)
    }
}
