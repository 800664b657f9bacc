package com.didi.comlab.dim.ability.network.interceptor

import com.didi.comlab.dim.ability.network.DIMNetwork
import com.didi.comlab.dim.ability.network.DIMNetworkLogger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs each request and response, bodies included, to the network logger; runs after the other
 * interceptors, so it sees the request as it is sent.
 */
class DIMHttpLogInterceptor : DIMInterceptor {
    private val delegate = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            (DIMNetwork.logger ?: DIMNetworkLogger.DEFAULT).log(message)
        }
    }).apply { level = HttpLoggingInterceptor.Level.BODY }

    override fun getPriority() = DIMInterceptor.Priority.MIN_PRIORITY

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
