package com.didi.comlab.horcrux.core.connection

/**
 * Receives connection events as a key-value map.
 */
interface DIMConnectionEventListener {
    fun onReceive(values: Map<String, Any>)
}
