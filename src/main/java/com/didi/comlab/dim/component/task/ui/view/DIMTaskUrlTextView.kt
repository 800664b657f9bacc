/*
 * A text view that handles link taps itself and reports when its last line is ellipsized.
 * onTouchEvent maps a down or up touch to a character offset and looks for a ClickableSpan there;
 * the time of each down is recorded, and an up on a link within the long-press timeout fires the
 * first span's onClick. onLayout checks the last line after every layout pass.
 */
package com.didi.comlab.dim.component.task.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

open class DIMTaskUrlTextView : AppCompatTextView {

    /**
     * Time of the last down event, used on release to tell a tap from a long press.
     */
    private var startTime = 0L

    var onOverLineListener: OnOverLineListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && text is Spanned) {
            val action = event.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_DOWN) {
                    startTime = System.currentTimeMillis()
                }
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Compensate the touch position for the text view's padding
                x -= totalPaddingLeft
                // A touch at x 30 in a view with 10 left padding and no scroll lands at x 20 in
                // layout coordinates.
                y -= totalPaddingTop
                // Add the scroll offset to the touch position
                x += scrollX
                y += scrollY
                val layout = layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val link = (text as Spanned).getSpans(off, off, ClickableSpan::class.java)
                if (link.isNotEmpty()) {
                    when {
                        action == MotionEvent.ACTION_DOWN -> {
                            super.onTouchEvent(event)
                            return true
                        }
                        // An up that comes after the long-press timeout falls through to normal
                        // handling, so the span is not clicked.
                        action == MotionEvent.ACTION_UP && System.currentTimeMillis() - startTime < ViewConfiguration.getLongPressTimeout() -> {
                            link[0].onClick(this)
                            return true
                        }
                        else -> return super.onTouchEvent(event)
                    }

                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layout?.run {
            this@DIMTaskUrlTextView.layout?.let {
                // Fires on every layout pass in which the last line has ellipsized characters, so
                // the listener can be called more than once.
                if (this.getEllipsisCount(it.lineCount - 1) > 0) {
                    this@DIMTaskUrlTextView.onOverLineListener?.onOverLine()
                }
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
    }

    interface OnOverLineListener {
        fun onOverLine()
    }
}
