/*
 * Handles network status callbacks. It traces and logs each one and sends a "net" traffic
 * parameter to DIMConnectionService only when the network type name differs from the last one
 * sent. On a connected status it asks the service to try connecting with force set to true.
 */
package com.didi.comlab.horcrux.core.connection

import android.content.Context
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.connection.listener.DIMNetworkChangeListener
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didichuxing.ep.im.tracelog.trace.Trace

class DIMNetworkChangeListenerImpl(context: Context) : DIMNetworkChangeListener {
    private val mLogger: DIMLogger = DIMLogger.getLogger(this.javaClass)
    private val mAppContext = context.applicationContext
    /**
     * Holds the last network type name sent as "net"; it is compared on each callback.
     */
    private var lastType = ""

    override fun onNetworkChanged(connected: Boolean) {
        handleOnNetworkChanged(connected)
    }

    private fun handleOnNetworkChanged(connected: Boolean) {
        Trace.i("network_connection/status", connected.toString())
        mLogger.i("Network status Changed: " + connected)
        val networkTypeName = DIMConnectivity.getNetworkTypeName(mAppContext)
        val lastNetType = lastType

        if (lastNetType != networkTypeName) {
            DIMConnectionService.appendTrafficParameters(hashMapOf(Pair("net",networkTypeName)))
            lastType = networkTypeName
        }

        if (connected) {
            mLogger.i("network is connected, halo connect immediately")
            // tryConnect checks connectivity again and only logs if it finds the network
            // unavailable.
            DIMConnectionService.tryConnect(true)
        }
    }
}
