/*
 * Converts between dp, sp and pixel units using the context's display metrics, and reads screen,
 * status bar and navigation bar sizes from the platform. The object holds no state, and each
 * method reads fresh values from the Context or Activity it is given. The last helper measures how
 * many characters of a string fit on the first line of a given width.
 */
package com.didi.comlab.dim.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.WindowManager

object DensityUtil {
    /**
     * Multiplies by density and adds 0.5 before truncating, so non-negative results round to the
     * nearest pixel. At density 2.75, 10dp gives 27.5 + 0.5, which truncates to 28px.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Does the inverse of dip2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5,
     * which truncates to 10dp.
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font size setting, so the same sp value can map to
        // different pixels on the same screen.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun getScreenWidthInPx(context: Context) = context.resources.displayMetrics.widthPixels

    fun getScreenHeightInPx(context: Context) = context.resources.displayMetrics.heightPixels

    fun getStatusBarHeightInPx(context: Context): Int {
        var result = 0
        // getIdentifier returns 0 when the platform has no such dimen, so the method then returns
        // 0, as it also does when the read throws.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            result = try {
                context.resources.getDimensionPixelSize(resourceId)
            } catch (e: Exception) {
                0
            }
        }

        return result
    }

    fun getNavigationBarHeightInPx(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")

        if (resourceId > 0) {
            result = try {
                context.resources.getDimensionPixelSize(resourceId)
            } catch (e: Exception) {
                0
            }

        }

        return result
    }

    fun getRealScreenHeightInPx(context: Context): Int {
        // getRealSize gives the physical display size, which includes areas such as the navigation
        // bar that displayMetrics.heightPixels may leave out.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val realDisplay = windowManager.defaultDisplay
        val displayRealPoint = Point()
        realDisplay.getRealSize(displayRealPoint)
        return displayRealPoint.y
    }

    fun hasNavigationBar(activity: Activity): Boolean {
        // For one manufacturer the answer comes from a global setting, and for all others it is
        // inferred from the display sizes.
        if ("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
            //force_fsg_nav_bar 为 0 表示未开启全面屏手势，存在虚拟按键
            return Settings.Global.getInt(activity.contentResolver, "force_fsg_nav_bar", 0) == 0
        } else {
            //判断是否存在NavigationBar
            val windowManager = activity.windowManager
            val display = windowManager.defaultDisplay

            val size = Point()
            val realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)

            // A visible navigation bar shrinks the usable height reported by getSize, so any
            // difference from the real height is taken to mean the bar is present.
            return realSize.y != size.y
        }
    }

    /**
     * Returns the character offset where the first wrapped line ends, which is how many characters
     * fit within viewWidth. For example, it returns 12 if wrapping happens after 12 characters. An
     * empty string returns 0 without building a layout.
     */
    fun getLineMaxNumber(text: String, paint: TextPaint, viewWidth: Int): Int {
        if (text.isEmpty())
            return 0
        val staticLayout = StaticLayout(text, paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        return staticLayout.getLineEnd(0)
    }
}
