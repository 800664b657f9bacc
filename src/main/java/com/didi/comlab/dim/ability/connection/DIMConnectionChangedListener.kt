/*
 * Callback that receives the previous and new connection state as integers.
 */
package com.didi.comlab.dim.ability.connection

interface DIMConnectionChangedListener {

    fun onConnectionChanged(oldState: Int, newState: Int)
}
