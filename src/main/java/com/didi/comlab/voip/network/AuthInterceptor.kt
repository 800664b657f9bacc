/*
 * An OkHttp interceptor that overwrites the User-Agent and Authorization headers on each request
 * and prefixes the token with "bearer ".
 */
package com.didi.comlab.voip.network

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val userAgent: String, private val token: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
            chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .header("Authorization", "bearer $token")
                    .build()
    )
}
