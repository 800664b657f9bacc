/*
 * Declares Retrofit endpoints for the signed-in account: do-not-disturb, preferences, SSO ticket
 * exchange, language packs, logout and work status. Retrofit builds the implementation from the
 * annotations. Every method but fetchSsoInfoSync returns an RxJava Observable whose request runs
 * when it is subscribed. fetchSsoInfoSync returns a Call, which the caller must execute or enqueue
 * itself. The optional rid and spanId parameters become the didi-header-rid and didi-header-spanid
 * headers, and Retrofit leaves out a header whose value is null.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.data.json.UserDndModel
import com.didi.comlab.horcrux.core.data.personal.model.LanguagePack
import com.didi.comlab.horcrux.core.network.model.request.AccountPreferenceRequestBody
import com.didi.comlab.horcrux.core.network.model.request.UpdateUserWorkStatusRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Tag

interface AccountApi {

    @POST("/api/dnd.get_mine")
    fun fetchDND(@Header("didi-header-rid") rid: String? = null,
                 @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<UserDndModel>>

    /**
     * Sends the four settings as a form-encoded body; the two Booleans are converted to strings,
     * and startTime and endTime are passed through unchanged.
     */
    @FormUrlEncoded
    @PUT("/api/current_user/dnd")
    fun updateDND(@Field("manual_enabled") manualEnabled: Boolean,
                  @Field("schedule_enabled") scheduleEnabled: Boolean,
                  @Field("start_time") startTime: String,
                  @Field("end_time") endTime: String): Observable<BaseResponse<Any>>

    @GET("/api/current_user")
    fun fetchAccountUserState(): Observable<BaseResponse<Any>>

    /**
     * The body object is serialized by the converter registered on the Retrofit instance, so its
     * fields must match what the server expects.
     */
    @PUT("/api/current_user/preference")
    fun updatePreference(@Body body: AccountPreferenceRequestBody): Observable<BaseResponse<Any>>

    /**
     * A GET request carries no body, so the argument is attached to the request as a tag and is
     * not sent.
     */
    @GET("/api/current_user/preference")
    fun fetchAccountPreference(@Tag body: AccountPreferenceRequestBody): Observable<BaseResponse<Any>>

    /**
     * Exchanges an SSO ticket for a Session; same endpoint as fetchSsoInfoSync, but without the
     * from field.
     */
    @FormUrlEncoded
    @POST("/api/sso/exchange")
    fun fetchSsoInfo(@Field("client_id") clientId: String,
                     @Field("device_type") deviceType: String,
                     @Field("platform") platform: String,
                     @Field("ticket") ticket: String,
                     @Field("type") type: String,
                     @Field("reconnect") reconnect: Boolean,
                     @Header("didi-header-rid") rid: String? = null,
                     @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<Session>>

    /**
     * Twin of fetchSsoInfo that returns a Call, so nothing is sent until the caller runs execute
     * or enqueue; it also adds a from form field.
     */
    @FormUrlEncoded
    @POST("/api/sso/exchange")
    fun fetchSsoInfoSync(@Field("client_id") clientId: String,
                         @Field("device_type") deviceType: String,
                         @Field("platform") platform: String,
                         @Field("ticket") ticket: String,
                         @Field("type") type: String,
                         @Field("from") from: String,
                         @Field("reconnect") reconnect: Boolean,
                         @Header("didi-header-rid") rid: String? = null,
                         @Header("didi-header-spanid") spanId: String? = null
    ): Call<BaseResponse<Session>>

    /**
     * Both arguments are appended as query parameters named time and language; the response body
     * is decoded as a list of LanguagePack.
     */
    @GET("/api/language.dict")
    fun fetchLanguagePack(@Query("time") time: Long, @Query("language") language: String,
                          @Header("didi-header-rid") rid: String? = null,
                          @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<List<LanguagePack>>>

    @POST("/api/logout")
    fun logout(): Observable<BaseResponse<Any>>

    @POST("/api/preference.get_mine")
    fun fetchPreference(@Header("didi-header-rid") rid: String? = null,
                        @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<AccountPreference>>

    /**
     * The Kotlin name tipsId is sent under the form key tips_index, one Int per call.
     */
    @FormUrlEncoded
    @POST("/api/current_user/preference.update_bit_flag")
    fun updateTipFlag(@Field("tips_index") tipsId: Int): Observable<BaseResponse<Any>>

    /**
     * Unlike the form-encoded calls, the work status goes as a converter-serialized body, with the
     * optional rid and spanId headers alongside.
     */
    @POST("/api/user.work_status")
    fun updateWorkStatus(@Body body: UpdateUserWorkStatusRequestBody,
                         @Header("didi-header-rid") rid: String? = null,
                         @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<Any>>
}
