/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 gives 28.
 */
package com.didi.comlab.dim.common.parser

import android.content.Context

object DIMDensityUtil {
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
