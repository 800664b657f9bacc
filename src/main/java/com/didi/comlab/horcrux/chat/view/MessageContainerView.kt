package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * The bubble that holds a message's content in the message list. A long press anywhere on it,
 * also on a child that handles its own clicks, goes to [LongClickListener] with the point pressed
 * (screen coordinates), where the message's action popup is placed.
 */
class MessageContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface LongClickListener {
        fun onLongClick(x: Int, y: Int, view: View)
    }

    private var longClickListener: LongClickListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            longClickListener?.onLongClick(e.rawX.toInt(), e.rawY.toInt(), this@MessageContainerView)
        }
    })

    fun setLongClickListener(listener: LongClickListener?) {
        longClickListener = listener
    }

    /** The bubble's least width (the bindings set it to the width its content asks). */
    fun setMinWidth(minWidth: Int) {
        minimumWidth = minWidth
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (longClickListener != null) {
            gestureDetector.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }
}
