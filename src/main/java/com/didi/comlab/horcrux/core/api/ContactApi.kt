/*
 * Declares Retrofit endpoints for looking up users, following, and per-user permission and virtual
 * number lookups; each returns an RxJava Observable that sends its request on subscription.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.DiQueryMember
import com.didi.comlab.horcrux.core.network.model.response.SortMember

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ContactApi {
    /**
     * filter defaults to "di", so callers that pass only names and departs still send three form
     * fields.
     */
    @FormUrlEncoded
    @POST("/api/user.filter")
    fun fetchMembers(@Field("names") names: String, @Field("departs") departs: String, @Field("filter") filter: String = "di"): Observable<BaseResponse<List<DiQueryMember>>>

    @GET("/api/user.info")
    fun fetchMember(@Query("user_id") userId: String): Observable<BaseResponse<User>>

    @FormUrlEncoded
    @POST("/api/user.detail")
    fun fetchMemberDetail(@Field("name") name: String): Observable<BaseResponse<Map<String, Any?>>>

    @POST("/api/follow.all")
    fun fetchFollowIds(
        @Header("didi-header-rid") rid: String? = null,
        @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<List<String>>>

    /**
     * offset and limit are sent as form fields for paging, while the response type is a single
     * SortMember.
     */
    @FormUrlEncoded
    @POST("/api/follow.get")
    fun getFollowMembers(@Field("channel_id") channelId: String, @Field("offset") offset: Int, @Field("limit") limit: Int): Observable<BaseResponse<SortMember>>

    /**
     * The query key perm-key contains a hyphen and is sent as written; the result is decoded into
     * an untyped map.
     */
    @GET("/api/user.perm")
    fun getVirtualPermission(@Query("perm-key") perm: String): Observable<BaseResponse<Map<String, Any?>>>

    @GET("/api/user.bogus_phone")
    fun getVirtualNumber(@Query("to_uid") toUid: String): Observable<BaseResponse<Map<String, Any?>>>
}
