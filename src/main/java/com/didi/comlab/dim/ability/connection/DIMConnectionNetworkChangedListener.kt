/*
 * Callback told whether the network is now connected.
 */
package com.didi.comlab.dim.ability.connection

interface DIMConnectionNetworkChangedListener {

    fun onNetworkChanged(isConnected: Boolean)
}
