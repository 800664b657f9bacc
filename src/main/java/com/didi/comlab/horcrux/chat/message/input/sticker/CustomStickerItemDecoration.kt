/*
 * Draws 1-pixel light grey grid lines between the items of a RecyclerView laid out by a
 * GridLayoutManager. getItemOffsets reserves space on the right and bottom of each item, and
 * onDraw fills that space with a strip under each child and a strip to its right, each spanning
 * the child plus its margins. An item's row and column decide which of the two offsets it gets.
 */
package com.didi.comlab.horcrux.chat.message.input.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomStickerItemDecoration: RecyclerView.ItemDecoration() {
    companion object {
        private const val DIVIDER_SIZE = 1
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#eeeeee")
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawHorizontal(c, parent)
        drawVertical(c, parent)
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        view.childCount.takeIf { it >= 0 }?.also { childCount ->
            (0..childCount).forEach {
                // Indices run through childCount inclusive; getChildAt yields null for any index
                // with no child, and that index is skipped.
                val child = view.getChildAt(it) ?: return@forEach
                val params = child.layoutParams as RecyclerView.LayoutParams

                val left = child.left - params.leftMargin
                val right = child.right + params.rightMargin
                // The strip starts just below the bottom margin, inside the bottom offset set by
                // getItemOffsets.
                val top = child.bottom + params.bottomMargin
                val bottom = top + DIVIDER_SIZE
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
    }

    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        view.childCount.takeIf { it >= 0 }?.also { childCount ->
            (0..childCount).forEach {
                val child = view.getChildAt(it) ?: return@forEach
                val params = child.layoutParams as RecyclerView.LayoutParams

                val top = child.top - params.topMargin
                val bottom = child.bottom + params.bottomMargin
                // Mirrors drawHorizontal: the strip sits just right of the right margin, inside
                // the right offset.
                val left = child.right + params.rightMargin
                val right = left + DIVIDER_SIZE
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast is unconditional, so the parent must use a GridLayoutManager.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount
        val itemCount = parent.adapter?.itemCount ?: 0
        val itemPosition = parent.getChildAdapterPosition(view)

        // The last-row check comes first, so an item in both the last row and the last column gets
        // a right offset rather than none.
        when {
            isLastRaw(itemPosition, spanCount, itemCount) ->
                outRect.set(0, 0, DIVIDER_SIZE, 0)
            isLastColumn(itemPosition, spanCount) ->
                outRect.set(0, 0, 0, DIVIDER_SIZE)
            else ->
                outRect.set(0, 0, DIVIDER_SIZE, DIVIDER_SIZE)
        }
    }

    /**
     * Example: with 4 spans, position 3 gives 4 % 4 == 0, so it is the rightmost cell of its row.
     */
    private fun isLastColumn(position: Int, spanCount: Int): Boolean {
        return (position + 1) % spanCount == 0
    }

    /**
     * Positions in the final row, full or partial, count as the last row; 10 items in
     * 4 spans gives positions 8 and 9.
     */
    private fun isLastRaw(position: Int, spanCount: Int, itemCount: Int): Boolean {
        return position >= itemCount - (if (itemCount % spanCount == 0) spanCount else itemCount % spanCount)
    }

}
