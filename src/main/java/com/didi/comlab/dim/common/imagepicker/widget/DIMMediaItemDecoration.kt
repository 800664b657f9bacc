/*
 * Spaces the items of a grid RecyclerView and paints white under each child. getItemOffsets reads
 * the span count from a grid or staggered layout manager and picks left and right offsets by
 * column, working from the adapter position. onDraw fills each child's bounds before the children
 * are drawn.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class DIMMediaItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        /**
         * Value in pixels, not dp. Bottom offsets use twice this value.
         */
        private const val DIVIDER_SIZE = 5
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#ffffff")
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount

        for (i in 0..childCount) {
            val view = parent.getChildAt(i)
            if (view != null) {
                // These are the view's own layout bounds, which leave out the offsets, so the gaps
                // between items are not filled by this step.
                var rect: Rect = Rect(view.left, view.top, view.right, view.bottom)
                c.drawRect(rect, paint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other layout managers give null, and outRect is then left unchanged.
        var spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount
            ?: (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount
        spanCount?.let {
            // A removed item gives -1. Since -1 % 3 is -1 and (-1+1) % 3 is 0, it is treated as a
            // last-column item.
            val position = parent.getChildAdapterPosition(view)
            // With spanCount 3: position 3 is first (0,0,5,10), position 5 is last since 6 % 3 ==
            // 0 (5,0,0,10), and position 4 is middle (5,0,5,10).
            when {
                isFirstColumn(position, it) -> outRect.set(0, 0, DIVIDER_SIZE, DIVIDER_SIZE * 2)
                isLastColumn(position, it) -> outRect.set(DIVIDER_SIZE, 0, 0, DIVIDER_SIZE * 2)
                else -> outRect.set(DIVIDER_SIZE, 0, DIVIDER_SIZE, DIVIDER_SIZE * 2)
            }
        }
    }

    private fun isLastColumn(position: Int, spanCount: Int): Boolean {
        return (position + 1) % spanCount == 0
    }

    private fun isFirstColumn(position: Int, spanCount: Int): Boolean {
        // The first-column check runs first, so with spanCount 1 every item counts as first column
        // and gets (0,0,5,10).
        return position == 0 || position % spanCount == 0
    }
}
