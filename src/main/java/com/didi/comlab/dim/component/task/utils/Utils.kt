package com.didi.comlab.dim.component.task.utils

import android.content.Context
import android.net.ConnectivityManager
import java.util.UUID

/**
 * The task component's helpers: a fresh request id for each write (its echo from the long
 * connection is told apart by it), and whether the device is online before a request is tried.
 */
object Utils {

    fun uuid(): String = UUID.randomUUID().toString()

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
