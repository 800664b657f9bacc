/*
 * Composes a User-Agent string from the app's package name and version, the library version, the
 * device maker and model, the OS release and the default locale language. Lookup failures fall
 * back to "undefined" rather than throwing.
 */
package com.didi.comlab.dim.ability.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

object DIMNetworkUtil {

    fun getDefaultUserAgent(context: Context): String{
        val packageName = getPackageName(context)
        val packageVersionName = getVersionName(context)
        val deviceManufacturer = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        var libVersion = "1.4.10"
        val mobileType = "release"
        var platformName = "Android"
        val locale = Locale.getDefault().language

        // The format is "pkg/version DIMNetwork/lib release (maker model; Android os; lang)", e.g.
        // "app.pkg/2.3 DIMNetwork/1.4.10 release (Maker Model; Android 12; en)".
        return packageName + "/" + packageVersionName + " " +
                "DIMNetwork" + "/" + libVersion + " " + mobileType + " (${deviceManufacturer} ${deviceModel}; ${platformName} ${osVersion}; ${locale})"
    }

    /**
     * Returns "undefined" when the package is not found or its name is empty; the exception is
     * only printed.
     */
    private fun getPackageName(context: Context): String {
        try {
            val packageName = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
                    .packageName
            if(!packageName.isNullOrEmpty()){
                return packageName
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "undefined"
    }

    private fun getVersionName(context: Context): String {
        try {
            val packageName = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
                    .versionName
            // versionName can be null, which also maps to "undefined".
            return packageName ?: "undefined"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "undefined"
    }
}
