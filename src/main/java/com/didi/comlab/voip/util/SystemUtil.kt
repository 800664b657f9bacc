package com.didi.comlab.voip.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SystemUtil {

    /** The status bar height that the system declares, or 0 when it declares none. */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /** Opens this app's page in the system settings, where its permissions are granted. */
    fun showPermissionSettingsPanel(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
