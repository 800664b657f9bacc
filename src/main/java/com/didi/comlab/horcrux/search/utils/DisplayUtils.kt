/*
 * Converts between dp, sp and px and reads display measurements. The conversions use either a
 * Context's DisplayMetrics or the system ones. The window helpers derive the status bar, title bar
 * and navigation bar heights. Some of these compare the content view's top with the visible frame,
 * and others subtract the app-visible display height from the real display height.
 */
package com.didi.comlab.horcrux.search.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

object DisplayUtils {

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    fun dip2px(dipValue: Float): Int {
        // System resources need no Context, but they reflect the device's default metrics.
        val scale = Resources.getSystem().displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Inverse of dip2px with the same rounding: 28px at density 2.75 gives about 10.18 + 0.5,
        // which is 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     * fontScale 为 DisplayMetrics类中属性scaledDensity
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        // scaledDensity includes the user's font-size setting, so text sizes follow it.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     * fontScale 为 DisplayMetrics类中属性scaledDensity
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getScreenDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    fun getScreenDensityDPI(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }

    fun getTitleBarHeight(activity: Activity): Int {
        val statusBarHeight = getStatusBarHeight(activity)
        val window = activity.window
        val contentTop = window.findViewById<View>(android.R.id.content).top
        // The content view's top sits below both the status bar and the title bar, so the
        // difference is the title bar. It is clamped at zero.
        var titleBarHeight = contentTop - statusBarHeight
        if (titleBarHeight < 0) {
            titleBarHeight = 0
        }
        return titleBarHeight
    }

    fun getStatusBarHeight(activity: Activity): Int {
        val r = Rect()
        val window = activity.window
        // The top of the visible display frame is taken as the status bar height.
        window.decorView.getWindowVisibleDisplayFrame(r)
        return r.top
    }

    /**
     * 获得屏幕高度
     */
    fun getTotalScreenHeight(activity: Activity): Int {
        val dm = DisplayMetrics()
        val wm = activity.windowManager
        // getRealMetrics includes system decorations such as the navigation bar, while getMetrics
        // below excludes them.
        wm.defaultDisplay.getRealMetrics(dm)

        return dm.heightPixels
    }

    fun getAvailableScreenHeight(activity: Activity): Int {
        val dm = DisplayMetrics()
        val wm = activity.windowManager
        wm.defaultDisplay.getMetrics(dm)

        return dm.heightPixels
    }

    fun getVirtualBarHeightIfRoom(activity: Activity): Int {
        val dm = DisplayMetrics()
        //获取屏幕信息
        activity.windowManager.defaultDisplay.getMetrics(dm)

        val dmHeight = dm.heightPixels

        activity.windowManager.defaultDisplay.getRealMetrics(dm)

        // The real height minus the app-usable height is the space taken by a showing navigation
        // bar. It is 0 when there is none.
        return dm.heightPixels - dmHeight
    }

    fun getVirtualBarHeight(activity: Activity): Int {
        // valid if the device has Navigation Bar
        val resourceId = activity.resources
                .getIdentifier("navigation_bar_height", "dimen", "android")
        // This reads the platform's declared navigation bar dimension rather than measuring the
        // display.
        return activity.resources.getDimensionPixelSize(resourceId)
    }


    fun getTitleHeight(activity: Activity): Int {
        val contentTop = activity.window.findViewById<View>(android.R.id.content)
        // The content view's top includes both the status bar and any title bar.
        return contentTop.top
    }
    /**
     * 将dp值转化为px值
     */
    fun dp2px(value: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()
}
