/*
 * Gives the window white system bars with dark icons on API 26 and later; older versions are left
 * untouched.
 */
package com.didi.comlab.horcrux.openability.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object Utils {
    fun transStatusBar(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val decorView = activity.window.decorView
            // The light-bar flags make the icons dark so they stay visible on the white bars.
            val systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            decorView.systemUiVisibility = systemUiVisibility
            // The window draws the bar colours set below only when this flag is set.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.navigationBarColor = Color.WHITE
            activity.window.statusBarColor = Color.WHITE
        }
    }
}
