package com.didi.comlab.dim.ability.connection

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.util.Log
import com.didi.comlab.dim.ability.connection.client.DIMAbsConnectionClient
import com.didi.comlab.dim.ability.connection.client.DIMHaloConnectionClient
import com.didi.comlab.dim.ability.connection.client.DIMNimbusConnectionClient
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMNetworkChangeDispatcher
import com.didi.comlab.dim.ability.connection.listener.DIMNetworkChangeListener

/**
 * The IM long connection: the client of the chosen type ("nimbus" or "halo"), the halo client for
 * requests over halo, and the listeners of connection and network changes.
 */
class DIMConnection private constructor(builder: Builder) {
    private val context: Context = builder.context.applicationContext
    private val handler: Handler? = builder.handler
    private val logger: DIMConnectionLogger = builder.logger
    private val connectionDispatcher = DIMConnectionChangeDispatcher(logger)
    private val networkDispatcher = DIMNetworkChangeDispatcher(logger)
    private val eventDispatcher = builder.eventDispatcher ?: DIMConnectionEventDispatcher(logger)

    /** Built on first use: the halo transport is a native library. */
    val haloClient: DIMHaloConnectionClient by lazy {
        DIMHaloConnectionClient(context, builder.debug, builder.quic, logger, builder.haloTokenCallback,
            connectionDispatcher, eventDispatcher, builder.haloUrl)
    }

    val client: DIMAbsConnectionClient by lazy {
        if (builder.longLinkType == TYPE_NIMBUS) {
            DIMNimbusConnectionClient(context, builder.debug, logger, builder.nimbusTokenCallback,
                connectionDispatcher, eventDispatcher)
        } else {
            haloClient
        }
    }

    private var networkReceiver: BroadcastReceiver? = null

    fun registerConnectionChangeListener(listener: DIMConnectionChangeListener) =
        connectionDispatcher.registerListener(listener, handler)

    fun unregisterConnectionChangeListener(listener: DIMConnectionChangeListener) =
        connectionDispatcher.unregisterListener(listener)

    fun registerNetworkChangeListener(listener: DIMNetworkChangeListener) =
        networkDispatcher.registerListener(listener, handler)

    fun unregisterNetworkChangeListener(listener: DIMNetworkChangeListener) =
        networkDispatcher.unregisterListener(listener)

    /** Opens the client and follows the network: each change is told to the listeners and the client. */
    @Suppress("DEPRECATION")
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun open() {
        logger.i("DIMConnection open with ${client.javaClass.simpleName}")
        if (networkReceiver == null) {
            networkReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    networkDispatcher.invokeNetworkChanged(DIMConnectivity.isConnected(context))
                    client.onNetworkChanged()
                    client.tryConnect(true)
                }
            }
            context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        client.open()
    }

    fun close() {
        logger.i("DIMConnection close")
        networkReceiver?.let { context.unregisterReceiver(it) }
        networkReceiver = null
        client.close()
    }

    class Builder(internal val context: Context) {
        internal var debug = false
        internal var quic = false
        internal var longLinkType = TYPE_HALO
        internal var haloUrl = ""
        internal var logger: DIMConnectionLogger = sLogger
        internal var haloTokenCallback: DIMConnectionTokenCallback = NO_TOKEN
        internal var nimbusTokenCallback: DIMConnectionTokenCallback = NO_TOKEN
        internal var eventDispatcher: DIMConnectionEventDispatcher? = null
        internal var handler: Handler? = null

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun quic(quic: Boolean) = apply { this.quic = quic }

        fun longLinkType(type: String) = apply { this.longLinkType = type }

        fun haloUrl(url: String) = apply { this.haloUrl = url }

        fun logger(logger: DIMConnectionLogger) = apply { this.logger = logger }

        fun haloTokenCallback(callback: DIMConnectionTokenCallback) = apply { this.haloTokenCallback = callback }

        fun nimbusTokenCallback(callback: DIMConnectionTokenCallback) = apply { this.nimbusTokenCallback = callback }

        fun eventDispatcher(dispatcher: DIMConnectionEventDispatcher) = apply { this.eventDispatcher = dispatcher }

        fun handler(handler: Handler?) = apply { this.handler = handler }

        fun build(): DIMConnection {
            sLogger = logger
            return DIMConnection(this)
        }
    }

    companion object {
        const val TYPE_HALO = "halo"
        const val TYPE_NIMBUS = "nimbus"

        private val NO_TOKEN = object : DIMConnectionTokenCallback {
            override fun fetchToken(): DIMConnectionAddress? = null
        }

        @Volatile
        private var sLogger: DIMConnectionLogger = object : DIMConnectionLogger {
            override fun v(message: String) { Log.v("DIMConnection", message) }
            override fun d(message: String) { Log.d("DIMConnection", message) }
            override fun i(message: String) { Log.i("DIMConnection", message) }
            override fun w(message: String) { Log.w("DIMConnection", message) }
            override fun e(message: String) { Log.e("DIMConnection", message) }
            override fun e(t: Throwable) { Log.e("DIMConnection", t.message, t) }
        }

        /** The logger of the last connection built, or the console. */
        @JvmStatic
        fun getLogger(): DIMConnectionLogger = sLogger
    }
}
