/*
 * Fans connection-state changes out to registered listeners, each paired with an optional Android
 * Handler. Listeners with a Handler are called through post on that Handler's thread, and a null
 * Handler means a direct call on the invoking thread. Dispatch iterates a clone of the map, so
 * callbacks that register or unregister do not change the current round.
 */
package com.didi.comlab.dim.ability.connection.listener

import android.os.Handler
import com.didi.comlab.dim.ability.connection.DIMConnectionLogger
import java.util.HashMap

class DIMConnectionChangeDispatcher(private val logger: DIMConnectionLogger) {

    private val mChangeListenerMap = HashMap<DIMConnectionChangeListener, Handler?>()

    fun registerListener(listener: DIMConnectionChangeListener, handler: Handler?) {
        // Registering the same listener again replaces its stored Handler instead of adding a
        // second entry.
        mChangeListenerMap[listener] = handler
    }

    fun unregisterListener(listener: DIMConnectionChangeListener) {
        mChangeListenerMap.remove(listener)
    }

    fun unregisterAllListeners() {
        mChangeListenerMap.clear()
    }

    fun invokeConnectionChanged(namespace: String, oldState: Int, newState: Int) {
        (mChangeListenerMap.clone() as? HashMap<DIMConnectionChangeListener, Handler?>)?.let { map ->
            map.entries.forEach { entry ->
                entry.value?.post {
                    entry.key.onConnectionChanged(namespace, oldState, newState)
                } ?: entry.key.onConnectionChanged(namespace, oldState, newState)
            }
        } ?: logger.e("Cannot invoke NetworkChangedListener, copied listeners is null, original listeners is ${mChangeListenerMap.size}")
    }
}
