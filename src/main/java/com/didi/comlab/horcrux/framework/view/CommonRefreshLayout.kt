/*
 * Extends the swipe-to-refresh layout with static helpers, callable from Java without the
 * companion, that set its refresh callback, its spinner state and whether pulling is enabled.
 */
package com.didi.comlab.horcrux.framework.view

import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CommonRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    companion object {

        @JvmStatic
        fun setRefreshListener(layout: CommonRefreshLayout, function: (() -> Unit)?) {
            // A null function still installs a listener that does nothing on refresh.
            layout.setOnRefreshListener {
                function?.invoke()
            }
        }

        @JvmStatic
        fun setRefreshing(layout: CommonRefreshLayout, refreshing: Boolean) {
            layout.isRefreshing = refreshing
        }

        @JvmStatic
        fun setEnable(layout: CommonRefreshLayout, refreshing: Boolean) {
            layout.isEnabled = refreshing
        }
    }
}
