/*
 * Calls onTouchEventListener for every touch event dispatched to this layout, including those
 * headed for its children, then dispatches normally, so the listener observes events without
 * consuming them.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

public class InterceptTouchView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    var onTouchEventListener: OnTouchEventListener? = null
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        onTouchEventListener?.onTouch()
        return super.dispatchTouchEvent(ev)
    }

    interface OnTouchEventListener {
        fun onTouch()
    }
}
