/*
 * Extends GridLayoutManager so vertical scrolling can be switched off and on through
 * setCanScrollVertically. Scrolling starts enabled, and every canScrollVertically check reads the
 * flag.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon.sticker

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class ScrollVerticallyLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var canScrollVertically = true

    override fun canScrollVertically(): Boolean {
        return canScrollVertically
    }

    fun setCanScrollVertically(canScrollVertically: Boolean) {
        this.canScrollVertically = canScrollVertically
    }
}
