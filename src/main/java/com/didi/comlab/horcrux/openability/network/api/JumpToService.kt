/*
 * Declares the Retrofit endpoints AbilityNetworkHelper calls: a config fetch, a jump lookup for a
 * url, and the SSO url exchange. Each takes the Authorization header per call and returns an Rx
 * Observable of a wrapped response.
 */
package com.didi.comlab.horcrux.openability.network.api

import com.didi.comlab.horcrux.openability.network.reqeuest.ExchangeSsoRequest
import com.didi.comlab.horcrux.openability.network.response.AuthUrl
import com.didi.comlab.horcrux.openability.network.response.BaseDataResponse
import com.didi.comlab.horcrux.openability.network.response.BaseResultResponse
import com.didi.comlab.horcrux.openability.network.response.WebConfig
import com.didi.comlab.horcrux.openability.network.response.WebJumpBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Field
import retrofit2.http.Header
import retrofit2.http.Headers

interface JumpToService {

    /**
     * The leading slash resolves against the host root, so any path in the client's base URL is
     * dropped.
     */
    @GET("/oneapi/click/config?version=1")
    fun getConfigList(@Header("Authorization") token: String): Observable<BaseDataResponse<WebConfig>>

    /**
     * FormUrlEncoded sends url as a form field rather than as a serialized body.
     */
    @FormUrlEncoded
    @POST("/oneapi/click/v2/redir")
    fun getJumpToBean(
        @Field("url")
        url: String,
        @Header("Authorization") token: String
    ): Observable<BaseDataResponse<WebJumpBean>>


    /**
     * This adds a fixed url_name header next to the per-call Authorization header, and the request
     * object goes out as the body.
     */
    @Headers("url_name:diChat")
    @POST("/snitch/api/sso/web_auth.exchange")
    fun exchangeSsoWebUrl(
        @Body
        request: ExchangeSsoRequest,
        @Header("Authorization") token: String
    ): Observable<BaseResultResponse<AuthUrl>>
}
