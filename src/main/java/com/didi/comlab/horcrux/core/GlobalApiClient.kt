/*
 * Holds one process-wide SnitchApiClient, built from the SnitchConfig's global base URL, accept
 * language and log level, and hands out its GlobalApi. initialize must run before get, which
 * otherwise throws. A second initialize only logs a warning and keeps the first instance and its
 * config.
 */
package com.didi.comlab.horcrux.core

import com.didi.comlab.horcrux.core.api.GlobalApi
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.SnitchApiClient
import com.didi.comlab.horcrux.core.network.snitch.SnitchConfig

class GlobalApiClient private constructor(config: SnitchConfig, logLevel: Int) {

    private val mSnitchApiClient: SnitchApiClient

    private val globalApi: GlobalApi
        get() = mSnitchApiClient.globalApi

    companion object {

        fun initialize(config: SnitchConfig, logLevel: Int) {
            instance?.run {
                Herodotus.w("GlobalApiClient have already been initialized!")
                return
            }
            Herodotus.i("GlobalApiClient initializing...")

            instance = GlobalApiClient(config, logLevel)
        }

        private fun getInstance(): GlobalApiClient = instance ?:
                throw RuntimeException("Must call initialize() before using GlobalApiClient.getInstance()")

        fun get(): GlobalApi = getInstance().globalApi

        /**
         * Volatile so that the instance written by initialize is visible to get on other threads.
         */
        @Volatile
        private var instance: GlobalApiClient? = null
    }

    init {
        mSnitchApiClient = SnitchApiClient.createGlobal(config.createGlobalBaseUrl(),
                config.acceptLanguage,
                logLevel)
    }
}
