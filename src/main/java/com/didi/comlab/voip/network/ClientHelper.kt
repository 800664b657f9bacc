/*
 * Builds the OkHttpClient used by the Retrofit layer. It limits HTTPS to TLS 1.2 with a fixed list
 * of cipher suites and sets a 60-second read, write and connect timeout. It also adds a logging
 * interceptor followed by a trace interceptor, and can optionally use a custom DNS resolver. The
 * httpDns field is read only while getHttpClient() builds a client, so it must be set beforehand
 * to take effect.
 */
package com.didi.comlab.voip.network

import android.content.Context
import com.didichuxing.ep.im.tracelog.TraceInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

object ClientHelper {
    private const val TIMEOUT_IN_SECONDS: Long = 60
    /**
     * HTTPS connections negotiate only TLS 1.2 and only the suites listed below. A server that
     * offers none of them fails the handshake.
     */
    private val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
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

    private fun createOkHttpClientBuilder()
            = OkHttpClient.Builder().connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))

    var httpDns: Dns? = null

    fun getHttpClient(debug: Boolean, context: Context): OkHttpClient =
            createOkHttpClientBuilder()
                    .addCommonInterceptor(debug, context)
                    .build()

    private fun OkHttpClient.Builder.addAuthToken(userAgent: String, token: String) =
            this.addInterceptor(AuthInterceptor(userAgent, token))

    private fun OkHttpClient.Builder.addCommonInterceptor(debug: Boolean, context: Context) =
            this.addInterceptor(HttpLoggingInterceptor().apply {
                // BODY logs complete request and response bodies. BASIC logs only the request
                // line, the status and the sizes.
                level = if (debug) {
                    HttpLoggingInterceptor.Level.BODY
                } else {
                    HttpLoggingInterceptor.Level.BASIC
                }
            })
                    .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(TraceInterceptor(context))
                    .let {
                        // When httpDns is null the builder is returned unchanged, and OkHttp falls
                        // back to system DNS.
                        httpDns?.let { dns -> it.dns(dns) } ?: it
                    }
}
