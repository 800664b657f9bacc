/*
 * Converts between density-independent pixels and physical pixels using the display density from
 * the context's resources, and reports the screen size in pixels.
 */
package com.didi.comlab.horcrux.base.util

import android.content.Context

object DensityUtil {

    fun dip2px(context: Context, dip: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 10 dip at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dip * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, px: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (px / scale + 0.5f).toInt()
    }
    
    fun getScreenWidthInPx(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
    
    fun getScreenHeightInPx(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
