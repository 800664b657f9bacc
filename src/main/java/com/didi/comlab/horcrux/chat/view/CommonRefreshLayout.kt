/*
 * A SwipeRefreshLayout whose companion exposes static helpers, taking the layout as first
 * argument, to set enabled, refreshing and the refresh callback.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CommonRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        @JvmStatic
        fun setEnable(layout: CommonRefreshLayout, enable: Boolean) {
            layout.isEnabled = enable
        }

        @JvmStatic
        fun setRefreshing(layout: CommonRefreshLayout, refreshing: Boolean) {
            layout.isRefreshing = refreshing
        }

        @JvmStatic
        fun setRefreshListener(layout: CommonRefreshLayout, listener: (() -> Unit)?) {
            // A null listener still installs a refresh callback, which then does nothing when the
            // user pulls to refresh.
            layout.setOnRefreshListener {
                listener?.invoke()
            }
        }
    }
}
