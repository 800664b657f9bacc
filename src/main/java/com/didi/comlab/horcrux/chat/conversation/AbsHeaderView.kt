/*
 * A LinearLayout base that records its window's last reported visibility and exposes it through
 * isHeaderVisible().
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class AbsHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Starts true, so the header reads as visible until the first window visibility callback
     * arrives.
     */
    private var visible: Boolean = true

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visible = visibility == View.VISIBLE
    }

    fun isHeaderVisible(): Boolean = visible

}
