/*
 * Converts dp to pixels and gives the status bar height.
 */
package com.didi.comlab.voip.util

import android.content.Context

object DensityUtil {

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds: 10dp at density 2.75 gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getStatusBarHeightInPx(context: Context): Int = SystemUtil.getStatusBarHeight(context)
}
