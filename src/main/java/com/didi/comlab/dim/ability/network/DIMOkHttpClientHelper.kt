/*
 * Builds OkHttpClients that share one TLS/cleartext connection setup. Timeouts, extra interceptors
 * and an optional DNS are read from DIMNetwork's companion at build time. The public client adds a
 * log interceptor, and the private client adds an auth interceptor as well. All interceptors are
 * merged and ordered by priority before being registered.
 */
package com.didi.comlab.dim.ability.network

import com.didi.comlab.dim.ability.network.interceptor.DIMAuthInterceptor
import com.didi.comlab.dim.ability.network.interceptor.DIMHttpLogInterceptor
import com.didi.comlab.dim.ability.network.interceptor.DIMInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

object DIMOkHttpClientHelper {

    /**
     * Gets only the global DIMNetwork interceptors, with no auth or logging added here.
     */
    fun getDefaultHttpClient(followRedirect: Boolean = true): OkHttpClient {
        val builder = createOkHttpClientBuilder()

        return addInterceptors(builder)
                .followRedirects(followRedirect)
                .build()
    }

    fun getPublicHttpClient(): OkHttpClient {
        val builder = createOkHttpClientBuilder()
        val interceptors = listOf(
                DIMHttpLogInterceptor()
        )

        return addInterceptors(builder, interceptors).build()
    }

    fun getPrivateHttpClient(token: String, userAgent: String): OkHttpClient {
        val builder = createOkHttpClientBuilder()
        val interceptors = listOf(
                DIMAuthInterceptor(token, userAgent),
                DIMHttpLogInterceptor()
        )

        return addInterceptors(builder, interceptors).build()
    }


    private fun createOkHttpClientBuilder(): OkHttpClient.Builder{
        // The restricted TLS spec plus CLEARTEXT lets plain http URLs connect as well as https.
        return OkHttpClient.Builder()
                .connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))
    }

    private fun addInterceptors(builder: OkHttpClient.Builder, interceptors: List<Interceptor>? = null): OkHttpClient.Builder {

        // Values are in seconds, taken at the moment the client is built.
        builder.readTimeout(DIMNetwork.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(DIMNetwork.writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(DIMNetwork.connectTimeout, TimeUnit.SECONDS)

        val clientInterceptors = mutableListOf<Interceptor>()
        interceptors?.let {
            clientInterceptors.addAll(it)
        }
        clientInterceptors.addAll(DIMNetwork.interceptors)
        // Sorts by descending priority, with non-DIMInterceptor entries treated as 5. OkHttp runs
        // interceptors in the order they are added, so higher priority runs first. Priorities 3, 8
        // and a plain interceptor end up as 8, 5, 3. The sort is stable, so ties keep their order:
        // the passed list comes before the global ones.
        clientInterceptors.sortWith(Comparator { i1, i2 ->
            val p1 = (i1 as? DIMInterceptor)?.getPriority() ?: 5
            val p2 = (i2 as? DIMInterceptor)?.getPriority() ?: 5
            p2 - p1
        })
        clientInterceptors.forEach {
            builder.addInterceptor(it)
        }
        // Replaces OkHttp's system resolver only when a DNS has been set.
        DIMNetwork.dns?.let {
            builder.dns(it)
        }

        return builder
    }

    /**
     * Allows only TLS 1.2 with the listed suites; a server offering nothing in common fails the
     * handshake.
     */
    private val spec =
        ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                )
                .build()

}
