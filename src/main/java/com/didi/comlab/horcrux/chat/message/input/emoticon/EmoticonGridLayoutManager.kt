/*
 * Lays out emoticons in a vertical grid that cannot scroll either way. Each item's height is set
 * so that rowCount rows share the grid's height inside its padding.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EmoticonGridLayoutManager(context: Context, private val rowCount: Int, spanCount: Int) :
        GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false) {

    override fun generateDefaultLayoutParams()
            = super.generateDefaultLayoutParams().spanLayoutSize()


    override fun generateLayoutParams(lp: ViewGroup.LayoutParams)
            = super.generateLayoutParams(lp).spanLayoutSize()


    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?)
            = super.generateLayoutParams(c, attrs).spanLayoutSize()


    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false

    /**
     * All three layout-params generators above pass their result through here. For example, a
     * height of 300 with 10 padding top and bottom and rowCount 3 gives 280 / 3 = 93 by integer
     * division, before rounding. rowCount must be nonzero.
     */
    private fun RecyclerView.LayoutParams.spanLayoutSize() = apply {
        this.height = Math.round((verticalSpace / rowCount).toDouble()).toInt()
    }

    private val verticalSpace: Int
        get() = height - paddingBottom - paddingTop
}
