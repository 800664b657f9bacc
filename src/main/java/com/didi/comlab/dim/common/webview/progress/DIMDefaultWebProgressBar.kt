/*
 * A thin progress bar view, driven through IWebProgressBar. updateProgress clamps the value and
 * redraws, and onDraw fills a left-hand strip whose width is that percentage of the view's width.
 * The view's height defaults to 2dp.
 */
package com.didi.comlab.dim.common.webview.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * The thin bar over a loading page: its filled width follows the page's progress (0..100), drawn
 * in the colours given to setColor (a gradient from left to right).
 */
class DIMDefaultWebProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        View(context, attrs), IWebProgressBar {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mColors = intArrayOf(Color.parseColor("#FF7D41"), Color.parseColor("#FF7D41"))
    private val mBarHeight = (resources.displayMetrics.density * 2).toInt()

    var progress = 0
        private set

    fun setColor(colors: IntArray) {
        // LinearGradient needs at least two colours, so a single colour is doubled into a flat
        // gradient.
        mColors = if (colors.size == 1) intArrayOf(colors[0], colors[0]) else colors
        invalidate()
    }

    override fun showProgressBar() {
        visibility = VISIBLE
    }

    override fun hideProgressBar() {
        visibility = GONE
    }

    override fun updateProgress(progress: Int) {
        // Clamped, so a value of 120 draws a full bar and a value of -5 draws nothing.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(mBarHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Width 400 at progress 25 gives a filled strip 100 pixels wide; at 0 nothing is drawn.
        val filled = width * progress / 100f
        if (filled <= 0f || mColors.isEmpty()) {
            return
        }
        // The gradient ends at the filled edge rather than the view's edge, so the full run of
        // colours always shows across the part that is filled.
        mPaint.shader = LinearGradient(0f, 0f, filled, 0f, mColors, null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, filled, height.toFloat(), mPaint)
    }
}
