package com.didi.comlab.horcrux.core.conversation.adapter.sticky

/**
 * Told by [StickyItemDecoration] where the sticky header stands as the list scrolls.
 */
interface OnStickyChangeListener {

    /** A header is pinned; [currentPosition] is how far the next header pushes it up (0 or less). */
    fun onScrollable(currentPosition: Int)

    /** No header is above the first visible row. */
    fun onInVisible()
}
