/*
 * Checks connectivity and builds the client's user agent.
 */
package com.didi.comlab.voip.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.didi.comlab.voip.BuildConfig

object NetworkUtils {

    @Suppress("DEPRECATION")
    fun isNetworkAvalible(context: Context): Boolean {
        // A missing connectivity service counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // No active network gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun getUserAgent(): String =
            "HorcruxVoIP/${BuildConfig.VERSION_NAME} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
