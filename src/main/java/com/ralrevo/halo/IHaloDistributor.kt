/*
 * Callback contract for state transitions and for received messages with extra string fields and a
 * byte body.
 */
package com.ralrevo.halo

interface IHaloDistributor {
    fun onStateChanged(oldState: Int, newState: Int)

    fun onReceived(extra: Map<String, String>, body: ByteArray)
}
