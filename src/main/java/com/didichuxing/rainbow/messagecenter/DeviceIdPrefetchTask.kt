/*
 * Runnable that resolves the device id once to fill DeviceIdManager's caches.
 */
package com.didichuxing.rainbow.messagecenter

import android.content.Context

internal class DeviceIdPrefetchTask(private val context: Context) : Runnable {

    override fun run() {
        DeviceIdManager.resolveDeviceId(context)
    }

}
