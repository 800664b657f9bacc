/*
 * A process-wide singleton wraps one Retrofit instance and forwards each call to Api. The
 * singleton must be created with initialize() before getInstance() is called. Every forwarding
 * method attaches the current user agent and the stored accessToken. Calls are subscribed on the
 * RxJava io scheduler, and replies are decoded by Gson. A second initialize() call is ignored, so
 * a new token has to go through updateAccessToken() instead.
 */
package com.didi.comlab.voip.network

import android.content.Context
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.model.DiQueryMember
import com.didi.comlab.voip.network.model.SortMember
import com.didi.comlab.voip.util.HorcruxPreference
import com.didi.comlab.voip.util.NetworkUtils
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiClient private constructor(context: Context, accessToken: String) {

    /**
     * The base URL is read from preferences only once, at construction, so later preference
     * changes do not reach this client.
     */
    private val mRetrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(context))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(ClientHelper.getHttpClient(false, context))
            .build()

    /**
     * Every request reads this token afresh, so updateAccessToken() takes effect on the next call.
     * The token goes into the Authorization header exactly as stored.
     */
    var accessToken = accessToken

    companion object {

        @JvmField
        @Volatile
        var INSTANCE: ApiClient? = null

        @JvmStatic
        fun initialize(context: Context, accessToken: String) {
            // Any call after the first returns here and keeps the original context and token.
            if (INSTANCE != null) {
                Logger.w("ApiClient have been initialized or accessToken not change!")
                return
            }

            Logger.w("ApiClient initialized or accessToken not change!")
            INSTANCE = ApiClient(context, accessToken)
        }

        @JvmStatic
        fun getInstance(): ApiClient = INSTANCE
                ?: throw RuntimeException("Must call initialize() before using ApiClient.getInstance()")
    }

    fun updateAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    fun fetchVoipToken() =
            mRetrofit.create(Api::class.java).fetchVoipToken(NetworkUtils.getUserAgent(), accessToken)

    fun fetchMember(userId: String) =
            mRetrofit.create(Api::class.java).fetchMember(NetworkUtils.getUserAgent(), accessToken, userId)

    fun fetchMemberDetail(name: String) =
            mRetrofit.create(Api::class.java).fetchMemberDetail(NetworkUtils.getUserAgent(), accessToken, name)

    fun fetchMemberList(uids: ArrayList<String>) =
            mRetrofit.create(Api::class.java).fetchMemberList(NetworkUtils.getUserAgent(), accessToken, uids)

    fun fetchChannelMembers(members: Members) =
            mRetrofit.create(Api::class.java).fetchChannelMembers(NetworkUtils.getUserAgent(), accessToken, members)

    /**
     * memberId fills the "names" form field and departId fills "departs", while filter takes its
     * empty default.
     */
    fun fetchDepartMembers(memberId: String, departId: String) =
            mRetrofit.create(Api::class.java).fetchMembers(NetworkUtils.getUserAgent(), accessToken, memberId, departId)

    private fun getBaseUrl(context: Context): String {
        val preference = HorcruxPreference(context)
        val baseUrl = String.format("%s://%s.%s",
                preference.protocol,
                preference.subdomain,
                preference.host)

        return if (baseUrl.endsWith("/")) {
            baseUrl
        } else {
            "$baseUrl/"
        }
    }

    /**
     * Serialized as the JSON body of channel_member.list, with start and limit paging through the
     * members.
     */
    data class Members(@field:SerializedName("channel_id") val channelId: String,
                       @field:SerializedName("full") val full: Boolean,
                       @field:SerializedName("start") val start: Int,
                       @field:SerializedName("limit") val limit: Int)
}
