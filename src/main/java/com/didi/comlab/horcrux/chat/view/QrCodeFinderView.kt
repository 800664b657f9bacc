/*
 * Recomputes the frame from the view's current size on each onDraw, so it follows any resize; the
 * two paints and one reused Rect are its only state.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import me.dm7.barcodescanner.core.IViewFinder

/**
 * The scanner's overlay: a square frame in the middle of the view, two thirds of its width, with
 * the area around it dimmed.
 */
class QrCodeFinderView(context: Context) : View(context), IViewFinder {

    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // A 2 dp line on any screen density.
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val frame = Rect()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For a 900 by 1600 view: size 600, left 150, top 500, so the frame runs from (150, 500)
        // to (750, 1100).
        val size = width * 2 / 3
        val left = (width - size) / 2
        val top = (height - size) / 2
        frame.set(left, top, left + size, top + size)
        // Four strips cover everything but the frame: full width above and below it, and side
        // strips at the frame's height.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(frame, framePaint)
    }
}
