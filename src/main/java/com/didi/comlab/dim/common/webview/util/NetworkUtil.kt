/*
 * Reports whether the device has a connected active network, and treats a missing connectivity
 * service or no active network as offline.
 */
package com.didi.comlab.dim.common.webview.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtil {

    private fun getNetworkInfo(context: Context): NetworkInfo? {
        val service = context.getSystemService(Context.CONNECTIVITY_SERVICE)

        return if (service is ConnectivityManager) {
            service.activeNetworkInfo
        } else {
            null
        }
    }

    fun isConnected(context: Context): Boolean {
        val networkInfo = getNetworkInfo(context)

        // If there is no network info, the result falls back to false.
        return (networkInfo?.isConnected ?: false)
    }
}
