/*
 * Converts between dp, sp and pixels with the display metrics of the given Context, and reads
 * screen, status bar and navigation bar sizes. The two bar heights come from the platform's
 * "android" dimen resources, looked up by name. The real screen height and the navigation bar
 * check ask the default display for both its full and its usable size. The object holds no state,
 * so its methods can be called in any order.
 */
package com.didi.comlab.horcrux.chat.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.WindowManager

object DensityUtil {

    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成为dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in the other direction: 100px at density 3 gives 33.33 + 0.5, which
        // truncates to 33.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 值的单位由sp转为px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // scaledDensity also reflects the user's font size setting: 14sp at 3.3 gives 46.2 + 0.5,
        // so 46.
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * 获取屏幕宽度，单位px
     */
    fun getScreenWidthInPx(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 获取屏幕高度，单位px
     */
    fun getScreenHeightInPx(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * 获取状态栏高度，单位px
     */
    fun getStatusBarHeightInPx(context: Context): Int {
        var statusBarHeight = 0
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // getIdentifier returns 0 when the name is not found, and the method then returns 0.
        if (resourceId > 0) {
            try {
                // Any exception here is swallowed, so the height stays 0.
                statusBarHeight = context.resources.getDimensionPixelSize(
                    resourceId
                )
            } catch (e: Exception) {
            }

        }
        return statusBarHeight
    }

    /**
     * 获取导航栏高度，单位px
     */
    fun getNavigationBarHeightInPx(context: Context): Int {
        var navigationBarHeight = 0
        val resourceId = context.resources.getIdentifier(
            "navigation_bar_height",
            "dimen",
            "android"
        )
        // A missing resource or a failed lookup leaves the result at 0, the same as for the status
        // bar.
        if (resourceId > 0) {
            try {
                navigationBarHeight = context.resources.getDimensionPixelSize(
                    resourceId
                )
            } catch (e: Exception) {
            }

        }
        return navigationBarHeight
    }

    /**
     * 获取屏幕真实高度，单位px
     */
    fun getRealScreenHeightInPx(context: Context): Int {
        var height: Int
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = Point()
        // getRealSize includes system decoration areas, so this can be larger than
        // getScreenHeightInPx.
        display.getRealSize(displayMetrics)
        height = displayMetrics.y
        return height
    }

    /**
     * 判断当前手机是否存在导航栏
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        var hasNavigationBar = false
        val manufacturer = Build.MANUFACTURER
        // On Xiaomi devices the answer comes from the global setting "force_fsg_nav_bar", and a
        // value of 0 (also the default when it is absent) means a navigation bar is present.
        if ("xiaomi".equals(manufacturer, ignoreCase = true)) {//小米
            //获取是否存在虚拟按键
            hasNavigationBar = Settings.Global.getInt(activity.contentResolver, "force_fsg_nav_bar", 0) == 0
        } else {
            val windowManager = activity.windowManager
            val d = windowManager.defaultDisplay
            val realDisplayMetrics = Point()
            val displayMetrics = Point()
            d.getSize(displayMetrics)
            d.getRealSize(realDisplayMetrics)
            val realHeight = realDisplayMetrics.y
            val displayHeight = displayMetrics.y
            // A bar is assumed whenever the full and usable heights differ, for example 2340
            // against 2210. The method returns here, so the return below is reached only on the
            // Xiaomi path.
            return realHeight != displayHeight
        }
        return hasNavigationBar
    }
}
