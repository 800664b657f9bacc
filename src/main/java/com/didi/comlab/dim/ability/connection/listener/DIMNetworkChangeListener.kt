package com.didi.comlab.dim.ability.connection.listener

/**
 * Receives whether the network is now connected.
 */
interface DIMNetworkChangeListener {

    fun onNetworkChanged(isConnected: Boolean)
}
