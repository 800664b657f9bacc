package com.didichuxing.ep.im.tracelog.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * The kind of network the device is on, for the trace of an HTTP request.
 */
object NetworkUtil {
    @Suppress("DEPRECATION")
    fun getNetworkTypeName(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return if (info == null || !info.isConnected) "NONE" else info.typeName
    }
}
