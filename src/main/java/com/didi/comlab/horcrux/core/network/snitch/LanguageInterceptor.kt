/*
 * Adds the configured Accept-Language header to every request, replacing any value already set on
 * it.
 */
package com.didi.comlab.horcrux.core.network.snitch

import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor(private val acceptLanguage: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response
            = chain.proceed(chain.request().newBuilder()
            .header("Accept-Language", acceptLanguage)
            .build())

}
