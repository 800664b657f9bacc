/*
 * Holds one process-wide client facade around a HaloClientProxy, which is built from the
 * application context along with the global CometLogger. initialize creates the instance once and
 * later calls only log a warning; get throws until initialize has run. Every instance method
 * forwards directly to the proxy.
 */
package com.ralrevo

import android.content.Context
import android.util.Log
import com.ralrevo.halo.HaloClientProxy
import com.ralrevo.log.CometLogger
import com.ralrevo.log.DefaultLogger
import com.ralrevo.log.ICometLogger

class Comet private constructor(context: Context, ssl: Boolean, logger: ICometLogger?) {

    private val proxy: HaloClientProxy

    init {
        // Using applicationContext keeps the proxy from retaining an Activity or other short-lived
        // context.
        proxy = HaloClientProxy(context.applicationContext, ssl)
        CometLogger.init(logger ?: DefaultLogger())
    }

    val haloClientProxy
        get() = proxy

    /**
     * The useSsl argument here is passed per call, independently of the ssl flag given at
     * construction.
     */
    fun connect(host: String, port: Int, useSsl: Boolean) = proxy.connect(host, port, useSsl)

    fun setConfigInfo(info: Map<String, String>) = proxy.setConfigInfo(info)

    fun appendConfigInfo(info: Map<String, String>) = proxy.appendConfigInfo(info)

    fun isConnected() = proxy.isConnected()

    fun disconnect() = proxy.disconnect()

    fun destroy() = proxy.destroy()

    companion object {
        // Volatile lets get read the instance without locking, while the synchronized initialize
        // prevents two threads from both creating it.
        @Volatile
        private var INSTANCE: Comet? = null

        @Synchronized
        fun initialize(context: Context, ssl: Boolean, logger: ICometLogger? = null) {
            if (INSTANCE != null) {
                Log.w("Comet", "Comet have already been initialized!")
            } else {
                INSTANCE = Comet(context, ssl, logger)
            }
        }

        fun get(): Comet {
            return INSTANCE
                ?: throw RuntimeException("Must call initialize() before call Comet.get()")
        }
    }
}
