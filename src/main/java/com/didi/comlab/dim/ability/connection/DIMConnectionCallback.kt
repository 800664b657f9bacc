package com.didi.comlab.dim.ability.connection

/**
 * Receives the typed messages and state changes of one namespace of the halo connection.
 */
interface DIMConnectionCallback<D> {
    fun onReceived(namespace: String, meta: Map<String, String>, data: D)

    fun onStateChanged(namespace: String, oldState: Int, newState: Int)
}
