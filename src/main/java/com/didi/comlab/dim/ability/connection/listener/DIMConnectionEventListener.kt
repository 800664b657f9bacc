package com.didi.comlab.dim.ability.connection.listener

/**
 * Receives one event, given as its namespace and a map of event data.
 */
interface DIMConnectionEventListener {

    fun onReceive(namespace: String, data: Map<String, Any?>)
}
