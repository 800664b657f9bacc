/*
 * Receives a connection-state change within a namespace, as old and new integer states.
 */
package com.didi.comlab.dim.ability.connection.listener

interface DIMConnectionChangeListener {

    fun onConnectionChanged(namespace: String, oldState: Int, newState: Int)

}
