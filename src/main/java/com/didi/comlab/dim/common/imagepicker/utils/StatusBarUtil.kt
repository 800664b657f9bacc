/*
 * Sets an activity's status bar colour or hides the bar, each by changing that activity's own
 * window.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The status bar of the picker and preview screens: a colour, or hidden for full-screen media.
 */
object StatusBarUtil {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorRes colorRes: Int) {
        val window = activity.window
        // The status bar colour is drawn only while the window draws system bar backgrounds, so
        // this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    @JvmStatic
    fun hideStatusBar(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The or keeps the decor view's other visibility flags in place.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}
