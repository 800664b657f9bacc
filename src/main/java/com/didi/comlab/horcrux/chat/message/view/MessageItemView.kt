/*
 * A message row that can take clicks as a whole. Once a whole-click listener is set, the row
 * intercepts every touch, so children get none and the row's own click listener fires. Otherwise
 * an optional callback decides interception.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class MessageItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var wholeClickListener: View.OnClickListener? = null
    var interceptTouchEventListener: ((ev: MotionEvent) -> Boolean)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (wholeClickListener != null) return true
        interceptTouchEventListener?.let {
            return it.invoke(ev) ?: false
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Passing null clears both, so children receive touches again unless the callback intercepts
     * them.
     */
    fun setWholeClickListener(wholeClickListener: View.OnClickListener?) {
        this.setOnClickListener(wholeClickListener)
        this.wholeClickListener = wholeClickListener
    }
}
