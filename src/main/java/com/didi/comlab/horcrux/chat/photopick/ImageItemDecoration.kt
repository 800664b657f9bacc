/*
 * Spaces and paints the cells of a grid of media items. getItemOffsets picks each item's gaps from
 * its column, found from its adapter position and the span count. onDraw runs before the children
 * are drawn and fills each visible child's bounds with white underneath them.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * ItemDecoration for media image item
 */
class ImageItemDecoration() : RecyclerView.ItemDecoration() {
    companion object {
        private const val DIVIDER_SIZE = 5
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#ffffff")
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0..childCount) {
            parent.getChildAt(i)?.let {
                val rect = Rect(it.left, it.top, it.right, it.bottom)
                c.drawRect(rect, paint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only grid and staggered-grid layout managers supply a span count. For any other layout
        // manager the offsets are left untouched.
        val spanCount = when (parent.layoutManager) {
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).spanCount
            is StaggeredGridLayoutManager -> (parent.layoutManager as StaggeredGridLayoutManager).spanCount
            else -> null
        }
        spanCount?.let {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // For example, with spanCount 3, position 3 gives 3 % 3 == 0, so it is in the first
            // column and gets no left gap. Position 5 gives 6 % 3 == 0, so it is in the last
            // column and gets no right gap. With spanCount 1 every item matches this first branch.
            if (isFirstColumn(childAdapterPosition, spanCount)) {
                // Every item also gets a bottom gap of twice DIVIDER_SIZE, which separates the
                // rows.
                outRect.set(0, 0, DIVIDER_SIZE, DIVIDER_SIZE * 2)
            } else if (isLastColumn(childAdapterPosition, spanCount)) {
                outRect.set(DIVIDER_SIZE, 0, 0, DIVIDER_SIZE * 2)
            } else {
                outRect.set(DIVIDER_SIZE, 0, DIVIDER_SIZE, DIVIDER_SIZE * 2)
            }
        }
    }

    private fun isLastColumn(childAdapterPosition: Int, spanCount: Int): Boolean {
        return (childAdapterPosition + 1) % spanCount == 0
    }

    private fun isFirstColumn(childAdapterPosition: Int, spanCount: Int): Boolean {
        return childAdapterPosition == 0 || childAdapterPosition % spanCount == 0
    }
}
