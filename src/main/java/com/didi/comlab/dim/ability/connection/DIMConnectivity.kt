package com.didi.comlab.dim.ability.connection

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network, and of which kind.
 */
object DIMConnectivity {
    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context) =
        (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkTypeName(context: Context): String =
        activeNetwork(context)?.takeIf { it.isConnected }?.typeName ?: "NONE"
}
