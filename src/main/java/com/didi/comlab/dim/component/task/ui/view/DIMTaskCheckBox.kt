package com.didi.comlab.dim.component.task.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A todo's round check mark: a grey ring while undone, a filled green disc once done. Setting
 * isCheck redraws the box at once only while isRefreshImmediately is set; otherwise the new state
 * shows with the row's next draw.
 */
class DIMTaskCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var isRefreshImmediately: Boolean = true

    var isCheck: Boolean = false
        set(value) {
            field = value
            if (isRefreshImmediately) invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = resources.displayMetrics.density * 1.5f
        val radius = minOf(width, height) / 2f - stroke
        if (isCheck) {
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor("#FF2BB673")
        } else {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = stroke
            paint.color = Color.parseColor("#FF999999")
        }
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
