/*
 * A RecyclerView that never handles touches itself: every touch event goes to its parent's
 * onTouchEvent, whose result it returns.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class UntouchableRecyclerView(context: Context, attributeSet: AttributeSet?, defStyle: Int) : RecyclerView(context, attributeSet , defStyle) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null)

    /**
     * The cast requires the parent to be a ViewGroup.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return (parent as ViewGroup).onTouchEvent(event)
    }
}
