/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads the screen and
 * status bar sizes. Each conversion adds 0.5 before truncating, which rounds non-negative values
 * to the nearest integer.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager

object DensityUtil {
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // At density 2.75, 3dp gives 8.25 + 0.5 = 8.75, truncated to 8.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // At density 3.0, 100px gives 33.33 + 0.5 = 33.83, truncated to 33.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity also reflects the user's font size setting, so sp sizes grow with it.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun getScreenWidthInPx(context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // This reads display metrics, while getScreenHeightInPx asks the display for its real
        // size.
        return metrics.widthPixels
    }

    // 获取真实的屏幕高度(含虚拟按键)
    fun getScreenHeightInPx(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)
        return realSize.y
    }

    fun getStatusBarHeightInPx():Int{
        // If the dimen is not found, getIdentifier returns 0, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        return Resources.getSystem().getDimensionPixelSize(resourceId)
    }
}
