/*
 * Keeps each network-state listener together with an optional Handler, and on every connectivity
 * change tells all registered listeners whether the network is connected. A listener with a
 * Handler is called through that Handler's post. A listener with null is called synchronously on
 * the thread that calls invokeNetworkChanged.
 */
package com.didi.comlab.dim.ability.connection

import android.os.Handler

class DIMConnectionNetworkChangedHandler {

    /**
     * Keyed by listener, so registering it a second time only swaps its Handler.
     */
    private val mChangedListenerMap: HashMap<DIMConnectionNetworkChangedListener, Handler?> = hashMapOf()

    fun registerListener(listener: DIMConnectionNetworkChangedListener, handler: Handler?) {
        mChangedListenerMap[listener] = handler
    }

    fun unregisterListener(listener: DIMConnectionNetworkChangedListener) {
        mChangedListenerMap.remove(listener)
    }

    fun unregisterAllListeners() {
        mChangedListenerMap.clear()
    }

    fun invokeNetworkChanged(isConnected: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val copyList: Map<DIMConnectionNetworkChangedListener, Handler?>? =
            mChangedListenerMap.clone() as? HashMap<DIMConnectionNetworkChangedListener, Handler?>
        if (copyList == null) {
            DIMConnection.getLogger()
                .e("Cannot invoke NetworkChangedListener, copied listeners is null, original listeners is ${mChangedListenerMap.size}")
        } else {
            // Iterates a shallow copy, so listeners may unregister from inside their callback
            // without affecting this loop.
            for (entry in copyList) {
                // Falls back to a direct call only when the Handler is null, not when post returns
                // false.
                entry.value?.post { entry.key.onNetworkChanged(isConnected) } ?: entry.key.onNetworkChanged(
                    isConnected
                )
            }
        }
    }
}
