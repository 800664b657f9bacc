/*
 * Reacts to device network changes by tracing the status and reporting the network type name as
 * the "net" traffic parameter of DIMConnectionService when it differs from the last one. On
 * connect, it asks the halo client to connect immediately. Because lastType starts empty, the
 * first callback reports the type unless that name is itself empty.
 */
package com.didi.comlab.horcrux.core.connection

import android.content.Context
import com.didi.comlab.dim.ability.connection.DIMConnectionNetworkChangedListener
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.ralrevo.Comet

class DIMNetworkChangedListener(context: Context) : DIMConnectionNetworkChangedListener {

    private val mLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    /**
     * This holds the application context, so the listener does not retain a short-lived context
     * passed in.
     */
    private val mAppContext: Context = context.applicationContext

    private var lastType = ""

    override fun onNetworkChanged(connected: Boolean) {
        handleOnNetworkChanged(connected)
    }

    private fun handleOnNetworkChanged(connected: Boolean) {
        Trace.i("network_connection/status", "$connected")
        mLogger.i("Network status Changed: $connected")
        val newType = DIMConnectivity.getNetworkTypeName(mAppContext)
        // The type is reported only on change, so repeated callbacks on the same network add
        // nothing.
        if (lastType != newType) {
            DIMConnectionService.appendTrafficParameters(hashMapOf("net" to newType))
            lastType = newType
        }

        // reconnect halo.client immediately once the network is connected
        if (connected) {
            mLogger.i("network is connected, halo connect immediately")
            Comet.get().haloClientProxy.connectImmediately()
        }
    }
}
