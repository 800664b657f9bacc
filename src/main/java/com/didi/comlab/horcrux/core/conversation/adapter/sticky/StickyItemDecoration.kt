package com.didi.comlab.horcrux.core.conversation.adapter.sticky

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps [container] showing the nearest header (a row of [stickyViewType]) at or above the first
 * visible row of the list, and lets the next header push it up as it comes near.
 */
class StickyItemDecoration(private val container: StickyHeadContainer, private val stickyViewType: Int)
    : RecyclerView.ItemDecoration() {

    private var mListener: OnStickyChangeListener? = null

    fun setOnStickyChangeListener(listener: OnStickyChangeListener?) {
        mListener = listener
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val first = parent.getChildAt(0)?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        if (first == RecyclerView.NO_POSITION) {
            mListener?.onInVisible()
            return
        }
        val header = (first downTo 0).firstOrNull { adapter.getItemViewType(it) == stickyViewType }
        if (header == null) {
            mListener?.onInVisible()
            return
        }
        container.onDataChange(header)
        // The next header on screen pushes the pinned one up once it reaches its bottom edge.
        var offset = 0
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && position > header &&
                    adapter.getItemViewType(position) == stickyViewType) {
                if (child.top < container.height) {
                    offset = child.top - container.height
                }
                break
            }
        }
        mListener?.onScrollable(offset)
    }
}
