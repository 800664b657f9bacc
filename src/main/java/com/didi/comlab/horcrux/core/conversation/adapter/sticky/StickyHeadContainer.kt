package com.didi.comlab.horcrux.core.conversation.adapter.sticky

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The pinned header over a list: it remembers which adapter position it shows, tells its
 * [DataCallback] when that changes, and moves up as the next header pushes it.
 */
class StickyHeadContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface DataCallback {
        fun onDataChange(position: Int)
    }

    private var mDataCallback: DataCallback? = null

    /** The adapter position of the header shown, -1 when none. */
    var lastStickyHeaderPositionCache: Int = -1
        private set

    fun setDataCallback(callback: DataCallback?) {
        mDataCallback = callback
    }

    /** Shows the header at [position]; the callback hears of it only when it changes. */
    fun onDataChange(position: Int) {
        if (position != lastStickyHeaderPositionCache) {
            lastStickyHeaderPositionCache = position
            mDataCallback?.onDataChange(position)
        }
    }

    fun scrollChild(offset: Int) {
        translationY = offset.toFloat()
    }

    fun reset() {
        translationY = 0f
        lastStickyHeaderPositionCache = -1
    }
}
