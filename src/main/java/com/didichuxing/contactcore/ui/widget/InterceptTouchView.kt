/*
 * A LinearLayout that calls its listener at the start of every touch event dispatched to it or its
 * children. Normal dispatch follows, and the event is neither consumed nor changed.
 */
package com.didichuxing.contactcore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class InterceptTouchView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    var onTouchEventListener: OnTouchEventListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        onTouchEventListener?.onInterceptTouch()
        return super.dispatchTouchEvent(ev)
    }

    interface OnTouchEventListener {
        fun onInterceptTouch()
    }
}
