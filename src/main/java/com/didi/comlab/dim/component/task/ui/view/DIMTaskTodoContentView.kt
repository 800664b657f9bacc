/*
 * A constraint layout that can take touches away from its children: once a whole-view click
 * listener is set, every touch is intercepted so the click reaches the container; otherwise an
 * optional callback decides.
 */
package com.didi.comlab.dim.component.task.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

internal class DIMTaskTodoContentView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private var wholeClickListener: View.OnClickListener? = null

    var interceptTouchEventListener: ((ev: MotionEvent?) -> Boolean)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (wholeClickListener != null) {
            true
        } else if (interceptTouchEventListener != null) {
            this.interceptTouchEventListener?.invoke(ev) ?: false
        } else {
            super.onInterceptTouchEvent(ev)
        }

    }

    fun setWholeClickListener(wholeClickListener: View.OnClickListener?) {
        setOnClickListener(wholeClickListener)
        // Stored only so onInterceptTouchEvent can see that a listener is set; passing null brings
        // back normal interception.
        this.wholeClickListener = wholeClickListener
    }
}
