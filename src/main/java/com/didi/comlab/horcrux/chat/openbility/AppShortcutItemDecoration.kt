/*
 * Adds vertical space above category header rows in the shortcut list so that each category block
 * stands apart from the one before it. For each view it reads the adapter item at that view's
 * layout position. When that item is a CategoryItem it sets a 10dp top offset, and menu rows get
 * no offset.
 */
package com.didi.comlab.horcrux.chat.openbility

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.util.DensityUtil

class AppShortcutItemDecoration(context: Context, private val adapter: AppShortcutAdapter) : RecyclerView.ItemDecoration() {

    /**
     * Converted from 10dp to pixels once, when the decoration is created, and reused for every
     * row.
     */
    private val commonTop = DensityUtil.dip2px(context, 10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        if (position == 0) {
            return
        }
        // Leave a gap above every category header except the first item
        val data = adapter.getItemData(position)
        if (data is AppShortcutAdapter.CategoryItem) {
            outRect.set(0, commonTop,0,0)
        }
    }
}
