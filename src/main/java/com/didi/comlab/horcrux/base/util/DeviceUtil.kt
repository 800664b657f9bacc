/*
 * Reads device and package details: a dpi value derived from the display density, and the app's
 * version name and label from the package manager, each lookup falling back to a default when it
 * throws.
 */
package com.didi.comlab.horcrux.base.util

import android.content.Context
import com.didi.comlab.horcrux.core.log.Herodotus

object DeviceUtil {
    fun getDensityDpi(context: Context): Int {
        val applicationContext = context.applicationContext
        // Density is a ratio to a 160 dpi baseline, so a density of 3.0 yields 480.
        return (applicationContext.resources.displayMetrics.density * 160).toInt()
    }

    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        var version: String
        try {
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            version = packInfo.versionName
        } catch (e: Exception) {
            Herodotus.e(e)
            // The failure is logged through Herodotus before the placeholder is returned.
            version = "unknown"
        }

        return version
    }

    fun getAppName(context: Context): String {
        var ret: String
        try {
            val packInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val ai = packInfo.applicationInfo
            // labelRes is resolved against this context's resources, and any exception here,
            // including a missing resource, yields an empty string without logging.
            ret = context.resources.getString(ai.labelRes)
        } catch (e: Exception) {
            ret = ""
        }

        return ret
    }
}
