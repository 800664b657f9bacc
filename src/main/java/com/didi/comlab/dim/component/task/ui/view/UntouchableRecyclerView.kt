/*
 * A recycler view that never handles touches itself: each event goes to its parent's onTouchEvent
 * and that result is returned.
 */
package com.didi.comlab.dim.component.task.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/*
* RecyclerView that hands its touch events to its parent
* */
internal class UntouchableRecyclerView : RecyclerView {

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null)

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // The parent is cast to ViewGroup, so this view has to sit inside one.
        return (parent as ViewGroup).onTouchEvent(e)
    }
}
