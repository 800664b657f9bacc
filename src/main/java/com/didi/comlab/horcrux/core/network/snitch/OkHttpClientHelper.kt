/*
 * Builds the OkHttp clients used by the network layer from one shared recipe: a TLS 1.2 connection
 * spec with a fixed cipher list plus cleartext, 60-second timeouts, and logging, trace and
 * language interceptors. The global and default clients differ only in log level, supplied base
 * client and redirect handling; the personal client also adds the auth interceptor last.
 * Interceptors run in the order added, so the logging interceptor sees each request before the
 * language and auth headers are attached.
 */
package com.didi.comlab.horcrux.core.network.snitch

import com.didichuxing.ep.im.tracelog.TraceLogInterceptor
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object OkHttpClientHelper {

    private val TIMEOUT_IN_SECONDS = 60L

    /**
     * Only TLS 1.2 with these suites is offered for encrypted connections; a server that supports
     * none of them fails the handshake.
     */
    private val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
            .build()

    private fun createOkHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
            .connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))

    /**
     * A supplied client keeps its own connection specs and existing interceptors, so the common
     * interceptors are added on top of whatever it already has.
     */
    fun getGlobalHttpClient(logLevel: Int, acceptLanguage: String, client: OkHttpClient? = null): OkHttpClient {
        val builder = if (client == null) {
            createOkHttpClientBuilder()
        } else {
            client.newBuilder()
        }

        return addCommonInterceptor(builder, logLevel, acceptLanguage)
                .build()
    }

    fun getPersonalHttpClient(userAgent: String, token: String,
                              logLevel: Int, acceptLanguage: String): OkHttpClient =
            addCommonInterceptor(createOkHttpClientBuilder(), logLevel, acceptLanguage)
                    .addAuthToken(userAgent, token)
                    .build()

    /**
     * The fixed log level 3 always logs full bodies; passing false for followRedirects makes 3xx
     * responses reach the caller unfollowed.
     */
    fun getDefaultHttpClient(acceptLanguage: String, followRedirects: Boolean = true): OkHttpClient {
        return addCommonInterceptor(
                createOkHttpClientBuilder(), 3, acceptLanguage)
                .followRedirects(followRedirects)
                .build()
    }

    private fun addCommonInterceptor(builder: OkHttpClient.Builder, logLevel: Int, acceptLanguage: String): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor()
        // log levels 2 and 3 log full bodies, all others only basic lines
        logging.level = when (logLevel) {
            2, 3 -> HttpLoggingInterceptor.Level.BODY
            else -> HttpLoggingInterceptor.Level.BASIC
        }
        // Each call creates new interceptor instances, so clients built here share no interceptor
        // state.
        return builder.addInterceptor(logging)
                .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(TraceLogInterceptor())
                .addInterceptor(LanguageInterceptor(acceptLanguage))
    }

    private fun OkHttpClient.Builder.addAuthToken(userAgent: String, token: String): OkHttpClient.Builder
            = addInterceptor(AuthInterceptor(userAgent, token))
}
