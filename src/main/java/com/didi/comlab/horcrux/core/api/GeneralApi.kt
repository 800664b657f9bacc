/*
 * Declares the Retrofit endpoints for assorted account features: channel config, activity hub
 * counts and messages, the VoIP token, service info, stars and collections, stickers and custom
 * stickers, device sessions, search and feedback. Most calls return an Observable of the
 * BaseResponse envelope. The collection-removal call that takes a body returns DIMBaseResponse
 * instead, so its result is unwrapped differently. Optional rid and spanId headers are dropped by
 * Retrofit when null.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.dim.ability.network.response.DIMBaseResponse
import com.didi.comlab.horcrux.core.data.json.ChannelConfigModel
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel
import com.didi.comlab.horcrux.core.data.personal.model.DeviceSession
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.network.model.request.AddStarRequestBody
import com.didi.comlab.horcrux.core.network.model.request.RemoveStarRequest
import com.didi.comlab.horcrux.core.network.model.request.SearchRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.Result
import com.didi.comlab.horcrux.core.network.model.response.SearchResponseBody
import com.didi.comlab.horcrux.core.network.model.response.StickerPackResponse
import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GeneralApi {

    /**
     * With no arguments, this sends neither tracing header.
     */
    @GET("/api/channel.config")
    fun fetchChannelConfig(
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<ChannelConfigModel>>

    /**
     * The payload is a map from string keys to integer counts.
     */
    @GET("/api/activity_hub/count")
    fun fetchActivityHubCount(): Observable<BaseResponse<Map<String, Int>>>

    /**
     * size has no default and sits between defaulted parameters, so a Kotlin caller that skips
     * startTime must pass size by name. For example, fetchActivityHubMessage(type = t, size = 20)
     * sends start_time=-1&size=20&order=desc.
     */
    @GET("/api/activity_hub/query")
    fun fetchActivityHubMessage(
            @Query("type") type: String,
            @Query("start_time") startTime: Long = -1L,
            @Query("size") size: Int,
            @Query("order") order: String = "desc"
    ): Observable<BaseResponse<List<Message>>>

    @GET("/api/token.voip")
    fun fetchVoipToken(): Observable<BaseResponse<Map<String, Any>>>

    /**
     * Without a version argument, the request carries version=0.
     */
    @GET("/api/service.info.apollo")
    fun fetchServiceInfo(
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null,
            @Query("version") version: Long = 0
    ): Observable<BaseResponse<ServiceInfoModel>>

    /**
     * The fixed target_type query stays in the relative URL, and Retrofit appends the annotated
     * values after it. For example, start 0 and limit 20 give
     * /api/stars?target_type=message,file&start=0&limit=20.
     */
    @GET("/api/stars?target_type=message,file")
    fun fetchStars(
            @Query("start") start: Int,
            @Query("limit") limit: Int,
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<List<Map<String, Any>>>>

    @GET("/api/stickers")
    fun fetchStickers(
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<List<StickerPackResponse>>>

    @GET("/api/custom_stickers")
    fun fetchCustomStickers(
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<List<Sticker>>>

    /**
     * Creating a sticker posts a raw JsonObject, so the field layout is whatever the caller
     * builds.
     */
    @POST("/api/custom_stickers")
    fun createCustomSticker(@Body body: JsonObject): Observable<BaseResponse<Any>>

    @HTTP(method = "DELETE", path = "/api/custom_stickers_bulk", hasBody = true)
    fun deleteCustomStickers(@Body body: JsonObject): Observable<BaseResponse<Any>>

    /**
     * Takes no parameters; the envelope payload is untyped.
     */
    @POST("/api/user_sessions.revoke_desktop")
    fun revokeSession(): Observable<BaseResponse<Any>>

    @GET("/api/user_sessions")
    fun updateUserSession(
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<List<DeviceSession>>>

    /**
     * type picks the path segment and the map supplies every query parameter. The result is an
     * untyped map that the caller must interpret.
     */
    @GET("/api/search/{type}")
    fun search(
            @Path("type") type: String,
            @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Map<String, Any>>>

    /**
     * Posts a typed SearchRequestBody and decodes the result as SearchResponseBody.
     */
    @POST("/api/search.all")
    fun searchByVChannelV1(
            @Body body: SearchRequestBody,
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<SearchResponseBody>>

    @POST("/api/v2/feedback")
    fun feedback(
            @Body body: JsonObject
    ): Observable<BaseResponse<Any>>

    /**
     * The static D1-Team-ID header is added to every request of this call and the next, on top of
     * any headers the client itself sets.
     */
    @Headers("D1-Team-ID: 1")
    @POST("/ext/framwork_api/collection/add")
    fun addCollection(
        @Body body: AddStarRequestBody
    ): Observable<BaseResponse<Result>>

    /**
     * Kotlin tells this overload apart from the later removeCollection by its parameter type. This
     * one posts a body; the other sends a DELETE with the star id in the path.
     */
    @Headers("D1-Team-ID: 1")
    @POST("/ext/framwork_api/collection/remove")
    fun removeCollection(
        @Body body: RemoveStarRequest
    ): Observable<DIMBaseResponse<Result>>

    /**
     * The star id is URL-encoded into the path, and no body is sent.
     */
    @DELETE("/api/stars/{star_id}")
    fun removeCollection(@Path("star_id") starId: String): Observable<BaseResponse<Any>>

    /**
     * Even though this is a POST, the map entries go into the query string rather than a body.
     */
    @POST("/api/stars")
    fun addStar(
            @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Map<String, Any>>>

    /**
     * Posts a caller-built JsonObject to message_move.create and decodes the payload as Any.
     */
    @POST("/api/message_move.create")
    fun addCombineStar(
            @Body body: JsonObject
    ): Observable<BaseResponse<Any>>
}
