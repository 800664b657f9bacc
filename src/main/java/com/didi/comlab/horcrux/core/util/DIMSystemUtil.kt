package com.didi.comlab.horcrux.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper

/**
 * The app's name and version, and whether the caller runs on the main thread.
 */
object DIMSystemUtil {

    val isMainThread: Boolean
        @JvmName("isMainThreadValue") get() = Looper.myLooper() == Looper.getMainLooper()

    fun isMainThread(): Boolean = isMainThread

    fun getAppName(context: Context): String =
            context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersionName(context: Context): String = tryOptional {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS).versionName
    } ?: ""
}
