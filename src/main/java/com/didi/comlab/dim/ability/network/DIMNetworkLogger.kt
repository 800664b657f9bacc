/*
 * A log sink with a level; DEFAULT sends messages to OkHttp's platform logger at INFO and logs one
 * notice when it is first initialised.
 */
package com.didi.comlab.dim.ability.network

import okhttp3.internal.platform.Platform

interface DIMNetworkLogger {
    fun log(message: String)

    val logLevel: Int

    companion object {
        @JvmField
        val DEFAULT: DIMNetworkLogger = object : DIMNetworkLogger {
            init {
                log("No DIMHttpLogger specified, use platform default")
            }

            override fun log(message: String) {
                Platform.get().log(message, Platform.INFO, null)
            }

            override val logLevel: Int
                get() = Platform.INFO
        }
    }
}
