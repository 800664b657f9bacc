/*
 * Wraps a LinearLayout to notify an optional listener of every touch event dispatched to it,
 * before normal dispatch to children, without consuming or changing the event.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class CustomTouchView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    var onTouchEventListener: OnTouchEventListener? = null

    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        onTouchEventListener?.onTouch()
        return super.dispatchTouchEvent(motionEvent)
    }

    interface OnTouchEventListener {
        fun onTouch()
    }
}
