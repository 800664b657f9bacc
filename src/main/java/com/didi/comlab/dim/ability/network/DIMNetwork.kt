/*
 * Builds a Retrofit instance bound to one server URL and one OkHttpClient, and hands out API
 * proxies created from it, each cached per interface class. The companion holds process-wide
 * settings (interceptors, timeouts, dns, logger). DIMOkHttpClientHelper reads them when a create*
 * call builds the client, so they must be set beforehand. Clients built earlier are not affected
 * by later changes.
 */
package com.didi.comlab.dim.ability.network

import android.content.Context
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DIMNetwork private constructor(serverUrl: String, client: OkHttpClient){
    private val mRetrofit: Retrofit = createRetrofit(if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/" ,client)
    private val mApiCache = ConcurrentHashMap<Class<*>, Any>()

    private fun createRetrofit(serverUrl: String, client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(realmGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(client)
                .build()
    }


    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(cls: Class<*>): T {
        // Concurrent first calls may each build a proxy, but all receive the single stored one; a
        // T that does not match cls fails only where the result is used.
        return mApiCache.getOrPut(cls) { mRetrofit.create(cls) } as T
    }

    companion object {
        private val realmGson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
        val interceptors = arrayListOf<Interceptor>()
        var connectTimeout = 10L
        var readTimeout = 10L
        var writeTimeout = 10L
        var dns: Dns? = null // A DNS that resolves names.
        var logger: DIMNetworkLogger? = null

        fun createPublic(serverUrl: String): DIMNetwork {
            val client = DIMOkHttpClientHelper.getPublicHttpClient()
            return DIMNetwork(serverUrl, client)
        }

        fun createPrivate(serverUrl: String, token: String, userAgent: String): DIMNetwork {
            val client = DIMOkHttpClientHelper.getPrivateHttpClient(token, userAgent)
            return DIMNetwork(serverUrl, client)

        }

        fun createPrivate(context: Context, serverUrl: String, token: String): DIMNetwork {
            val userAgent = DIMNetworkUtil.getDefaultUserAgent(context)

            val client = DIMOkHttpClientHelper.getPrivateHttpClient(token, userAgent)
            return DIMNetwork(serverUrl, client)

        }
    }
}
