/*
 * Declares the Retrofit endpoints for must-reply messages: creating and replying, reading one
 * item's detail or state, confirming a send, paging the sent, received and unreplied lists, and
 * fetching a daily count. Every call returns an RxJava Observable wrapping a BaseResponse
 * envelope, and the caller unwraps the payload type named in the generic argument. The three list
 * calls page through start, size and direction query values, which Kotlin default arguments fill
 * in when the caller leaves them out.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.json.MessageMustReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.DiMessageDetailResponse
import com.didi.comlab.horcrux.core.network.model.response.FromMeDiMessage
import com.didi.comlab.horcrux.core.network.model.response.UnReplyDiMessageResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Called with only defaults, the sent and received lists request start=-1&size=10&direction=-1.
 * The unreplied list takes direction before size, types size as Int rather than Long, and adds
 * filter=true, so positional arguments cannot be copied between these list methods.
 */
interface DiMessageApi {

    /**
     * Create and reply each post a typed body nested in DiMessageApiRequestBody and decode the
     * payload as Any, so callers can only rely on the envelope itself.
     */
    @POST("/api/messages/must_reply.create")
    fun createDiMessage(@Body body: DiMessageApiRequestBody.DiMessageCreateBody): Observable<BaseResponse<Any>>

    @POST("/api/messages/must_reply.reply")
    fun replyDiMessage(@Body body: DiMessageApiRequestBody.DiMessageReplyBody): Observable<BaseResponse<Any>>

    /**
     * Detail and state send the same must_reply_id query but decode into different models.
     */
    @GET("/api/messages/must_reply.detail")
    fun getDiMessageDetail(@Query("must_reply_id") mustReplyId: String): Observable<BaseResponse<DiMessageDetailResponse>>

    @GET("/api/messages/must_reply.message_state")
    fun getDiMessageState(@Query("must_reply_id") mustReplyId: String): Observable<BaseResponse<MessageMustReplyModel>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/messages/must_reply.send_confirm")
    fun confirmDiMessageState(
            @Body params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    //我发起的DM列表
    @GET("/api/messages/must_reply.send")
    fun getFromMeDiMessageList(
            @Query("start") start: Long = -1L,
            @Query("size") size: Long = 10L,
            @Query("direction") direction: Int = -1
    ): Observable<BaseResponse<List<FromMeDiMessage>>>


    //别人发起的DM列表
    @GET("/api/messages/must_reply.received")
    fun getToMeDiMessageList(
            @Query("start") start: Long = -1L,
            @Query("size") size: Long = 10L,
            @Query("direction") direction: Int = -1
    ): Observable<BaseResponse<List<DiMessage>>>


    //未回复DM列表
    @GET("/api/messages/must_reply.not_reply")
    fun getUnReplyDiMessageList(
            @Query("start") start: Long = -1L,
            @Query("direction") direction: Int = -1,
            @Query("size") size: Int = 10,
            @Query("filter") filter: Boolean = true
    ): Observable<BaseResponse<UnReplyDiMessageResponse>>

    /**
     * Takes no parameters, and its payload is a bare Int inside the envelope.
     */
    @GET("/api/messages/must_reply.today_remain")
    fun getTodayNum(): Observable<BaseResponse<Int>>
}
