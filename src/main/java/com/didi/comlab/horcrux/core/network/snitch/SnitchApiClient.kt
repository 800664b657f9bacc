/*
 * Wraps one Retrofit instance built on a given base URL and OkHttp client, and hands out cached
 * service proxies for each API interface. The companion factories pick the client, either global
 * with no auth or personal with the user's token, and make sure the base URL ends with a slash.
 * Responses are decoded with a Gson that parses ISO-style dates with milliseconds and zone offset,
 * and Rx calls subscribe on the io scheduler.
 */
package com.didi.comlab.horcrux.core.network.snitch

import com.didi.comlab.horcrux.core.api.AccountApi
import com.didi.comlab.horcrux.core.api.ChannelApi
import com.didi.comlab.horcrux.core.api.ContactApi
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.api.DiMessageApi
import com.didi.comlab.horcrux.core.api.FileApi
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.api.GlobalApi
import com.didi.comlab.horcrux.core.util.NetworkUtil
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

class SnitchApiClient private constructor(baseUrl: String, client: OkHttpClient) {

    private val apis = ConcurrentHashMap<Class<*>, Any>()

    private val mRetrofit: Retrofit = createRetrofit(baseUrl, client)

    private fun createRetrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(realmGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(client)
            .build()

    /**
     * Two threads may both create a proxy for the same class, but putIfAbsent keeps only the
     * first, and both threads return the stored one. The cast is unchecked, so T must match cls or
     * the caller fails later with ClassCastException.
     */
    fun <T> getApi(cls: Class<*>): T {
        if (!apis.containsKey(cls)) {
            val api = mRetrofit.create(cls)
            apis.putIfAbsent(cls, api)
        }
        return apis[cls] as T
    }

    val globalApi: GlobalApi
        get() = getApi(GlobalApi::class.java)

    val accountApi: AccountApi
        get() = getApi(AccountApi::class.java)

    val fileApi: FileApi
        get() = getApi(FileApi::class.java)

    val channelApi: ChannelApi
        get() = getApi(ChannelApi::class.java)

    val contactApi: ContactApi
        get() = getApi(ContactApi::class.java)

    val conversationApi: ConversationApi
        get() = getApi(ConversationApi::class.java)

    val generalApi: GeneralApi
        get() = getApi(GeneralApi::class.java)

    val diMessageApi: DiMessageApi
        get() = getApi(DiMessageApi::class.java)

    companion object {

        private val realmGson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create()

        fun createGlobal(baseUrl: String, acceptLanguage: String, logLevel: Int): SnitchApiClient {
            val client = OkHttpClientHelper.getGlobalHttpClient(logLevel, acceptLanguage)
            // Retrofit rejects a base URL whose path lacks a trailing slash, so for example api/v1
            // becomes api/v1/ while api/v1/ is kept as is.
            return SnitchApiClient(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/", client)
        }

        fun createPersonal(token: String, config: SnitchConfig, logLevel: Int): SnitchApiClient {
            val baseUrl = config.createPersonalBaseUrl()
            val acceptLanguage = config.acceptLanguage
            val client = OkHttpClientHelper.getPersonalHttpClient(NetworkUtil.userAgent, token, logLevel, acceptLanguage)
            return SnitchApiClient(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/", client)
        }
    }

}
