/*
 * Keeps each connection-state listener together with an optional Handler, and on every state
 * change tells all registered listeners the old and new state. A listener registered with a
 * Handler is called through that Handler's post. A listener registered with null is called
 * synchronously on the thread that calls invokeConnectionChanged.
 */
package com.didi.comlab.dim.ability.connection

import android.os.Handler

class DIMConnectionChangedHandler {

    /**
     * Keyed by listener, so registering the same listener again only replaces its Handler, and it
     * is still notified once.
     */
    private val mChangedListenerMap: HashMap<DIMConnectionChangedListener, Handler?> = hashMapOf()

    fun registerListener(listener: DIMConnectionChangedListener, handler: Handler?) {
        mChangedListenerMap[listener] = handler
    }

    fun unregisterListener(listener: DIMConnectionChangedListener) {
        mChangedListenerMap.remove(listener)
    }

    fun unregisterAllListeners() {
        mChangedListenerMap.clear()
    }

    fun invokeConnectionChanged(oldState: Int, newState: Int) {
        // The loop runs over a shallow copy, so a callback can register or unregister listeners
        // without changing the set being iterated here.
        @Suppress("UNCHECKED_CAST")
        val copyList: Map<DIMConnectionChangedListener, Handler?>? =
            mChangedListenerMap.clone() as? HashMap<DIMConnectionChangedListener, Handler?>
        if (copyList == null) {
            DIMConnection.getLogger().e(
                "Cannot invoke NetworkChangedListener, copied listeners is null, original listeners is " +
                    mChangedListenerMap.size
            )
            return
        }
        for (entry in copyList.entries) {
            // The fallback runs only when the Handler is null; a non-null Handler whose post
            // returns false does not lead to a direct call.
            entry.value?.post { entry.key.onConnectionChanged(oldState, newState) }
                ?: entry.key.onConnectionChanged(oldState, newState)
        }
    }
}
