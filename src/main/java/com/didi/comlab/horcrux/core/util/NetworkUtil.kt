package com.didi.comlab.horcrux.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import java.util.Locale

/**
 * The User-Agent that the data layer's requests carry, and the kind of network the device is on.
 */
object NetworkUtil {

    @Volatile
    private var cachedUserAgent: String? = null

    /** The User-Agent made by the last getUserAgent(context), or one of the system's. */
    val userAgent: String
        @JvmName("userAgentValue") get() = cachedUserAgent ?: System.getProperty("http.agent") ?: "Horcrux"

    fun getUserAgent(context: Context): String {
        val versionName = tryOptional {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS).versionName
        } ?: "undefined"
        return ("${context.packageName}/$versionName Horcrux (${Build.MANUFACTURER} ${Build.MODEL}; " +
                "Android ${Build.VERSION.RELEASE}; ${Locale.getDefault().language})")
                .also { cachedUserAgent = it }
    }

    /** "WIFI", "MOBILE" and so on, or "NONE" without a connected network. */
    @Suppress("DEPRECATION")
    fun getNetworkTypeName(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return if (info != null && info.isConnected) info.typeName.toUpperCase(Locale.ROOT) else "NONE"
    }
}
