/*
 * A LinearLayoutManager for the conversation list. Its smooth scrolls snap the target row to the
 * top, and it logs any exception thrown during layout instead of propagating it.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.core.log.Herodotus

class ConversationRecyclerLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * The state argument is not used; only the target position is passed to the scroller.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = TopSnappedSmoothScroller(recyclerView.context)
        scroller.setTargetPosition(position)
        startSmoothScroll(scroller)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // Swallowing the exception leaves that layout pass unfinished instead of crashing the
            // list.
            Herodotus.e(e)
        }
    }

    private inner class TopSnappedSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@ConversationRecyclerLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        /**
         * Aligns the target row's top with the list's top edge, instead of scrolling only far
         * enough to reveal it.
         */
        override fun getVerticalSnapPreference() = SNAP_TO_START

    }
}
