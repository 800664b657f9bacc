package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.data.global.model.Team
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Login and team endpoints; the test login methods use absolute URLs, which Retrofit uses in place
 * of the base URL.
 */
interface GlobalApi {

    @POST("/api/sso/exchange")
    @FormUrlEncoded
    fun ssoLogin(
            @Field("client_id") clientId: String,
            @Field("device_type") deviceType: String,
            @Field("platform") platform: String,
            @Field("ticket") ticket: String,
            @Field("type") type: String,
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<Session>>

    @GET("/api/team")
    fun fetchDChatTeam(): Observable<BaseResponse<Team>>

    /**
     * Requests the given URL with a cookie to obtain a login ticket, for testing
     */
    @GET
    fun mockRedirectForTicket(
            @Url url: String,
            @Header("cookie") cookie: String
    ): Observable<Response<ResponseBody>>

    /**
     * This interface is used to login QAS environment for testing
     * QAS测试环境登录接口
     */
    @POST("https://login-test.example/user_login")
    @FormUrlEncoded
    fun mockQASUserLogin(
            @Field("username") account: String,
            @Field("password") password: String,
            @Field("redirect_uri") redirectUriEncode: String
    ): Observable<Response<ResponseBody>>

    /**
     * This interface is used to login for testing
     */
    @POST("https://login.example/user_login")
    @FormUrlEncoded
    fun mockUserLogin(
            @Field("username") account: String,
            @Field("password") password: String,
            @Field("redirect_uri") redirectUriEncode: String
    ): Observable<Response<ResponseBody>>

    /**
     * This interface is used to login Pro environment for testing
     */
    @POST("https://api.example/api-fe/native/login")
    @FormUrlEncoded
    fun mockRainbownProLogin(@Field("ticket") ticket: String, @Field("role") role: String): Observable<Response<ResponseBody>>

    /**
     * This interface is used to login QAS environment for testing
     */
    @POST("http://203.0.113.10:3099/api-fe/native/login")
    @FormUrlEncoded
    fun mockRainbownQasLogin(@Field("ticket") ticket: String, @Field("role") role: String): Observable<Response<ResponseBody>>
}
