/*
 * Sets a bearer Authorization header and the given User-Agent on each outgoing request before
 * passing it down the OkHttp chain.
 */
package com.didi.comlab.dim.ability.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class DIMAuthInterceptor(private val token: String, private val userAgent: String) : DIMInterceptor {

    override fun getPriority() = DIMInterceptor.Priority.MAX_PRIORITY

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any existing value of that name rather than adding another.
        val newRequest = request.newBuilder()
                .header("Authorization", "bearer $token")
                .header("User-Agent", userAgent)
                .build()

        return chain.proceed(newRequest)
    }
}
