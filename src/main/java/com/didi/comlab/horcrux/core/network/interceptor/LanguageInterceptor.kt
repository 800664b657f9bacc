/*
 * Sets the Accept-Language header on each request passing through the interceptor, using the
 * language held in GlobalPreference. Any existing value of that header is replaced.
 */
package com.didi.comlab.horcrux.core.network.interceptor

import com.didi.comlab.dim.ability.network.interceptor.DIMInterceptor
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor :DIMInterceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every request, so a changed preference applies from the next call on.
        val language = GlobalPreference.get().language

        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language",language)
                .build())
    }

    override fun getPriority() = 10
}
