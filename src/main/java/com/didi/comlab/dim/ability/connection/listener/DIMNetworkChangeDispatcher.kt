/*
 * Fans network connectivity changes out to registered listeners, each paired with an optional
 * Android Handler. Listeners with a Handler are called through post on its thread, and those with
 * null are called directly on the caller's thread. The map is cloned before iterating, so
 * callbacks that register or unregister do not change the current round.
 */
package com.didi.comlab.dim.ability.connection.listener

import android.os.Handler
import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import java.util.HashMap

class DIMNetworkChangeDispatcher(private val logger: DIMConnectionLogger) {

    private val mChangedListenerMap = HashMap<DIMNetworkChangeListener, Handler?>()

    fun registerListener(listener: DIMNetworkChangeListener, handler: Handler?) {
        mChangedListenerMap[listener] = handler
    }

    fun unregisterListener(listener: DIMNetworkChangeListener) {
        mChangedListenerMap.remove(listener)
    }

    fun unregisterAllListeners() {
        mChangedListenerMap.clear()
    }

    fun invokeNetworkChanged(isConnected: Boolean) {
        (mChangedListenerMap.clone() as? HashMap<DIMNetworkChangeListener, Handler?>)?.let { map ->
            map.entries.forEach { entry ->
                entry.value?.post {
                    entry.key.onNetworkChanged(isConnected)
                } ?: entry.key.onNetworkChanged(isConnected)
            }
        } ?: logger.e("Cannot invoke NetworkChangedListener, copied listeners is null, original listeners is ${mChangedListenerMap.size}")
    }
}
