/*
 * Retrofit service definition for the chat backend's user, channel-member and VoIP-token
 * endpoints. Each method returns an RxJava Observable that decodes the JSON reply into a
 * BaseResponse or BaseListResponse envelope. Callers supply the User-Agent and Authorization
 * header values on every call rather than relying on an interceptor.
 */
package com.didi.comlab.voip.network

import com.didi.comlab.voip.network.model.DiQueryMember
import com.didi.comlab.voip.network.model.SortMember
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {

    @GET("/api/user.info")
    fun fetchMember(@Header("User-Agent")userAgent: String,
                    @Header("Authorization")accessToken: String,
                    @Query("user_id") userId: String): Observable<BaseResponse<Map<String, Any>>>

    @FormUrlEncoded
    @POST("/api/user.detail")
    fun fetchMemberDetail(@Header("User-Agent")userAgent: String,
                    @Header("Authorization") accessToken: String,
                    @Field("name") userId: String): Observable<BaseResponse<Map<String, Any>>>

    /**
     * Retrofit sends the "uids[]" field once for each element of the list.
     */
    @FormUrlEncoded
    @POST("/api/user.list")
    fun fetchMemberList(@Header("User-Agent")userAgent: String,
                        @Header("Authorization") accessToken: String,
                        @Field("uids[]") uids: ArrayList<String>): Observable<BaseListResponse<Map<String, Any>>>

    /**
     * The Members object is serialized to JSON by the client's Gson converter and sent as the
     * request body.
     */
    @POST("/api/channel_member.list")
    fun fetchChannelMembers(@Header("User-Agent")userAgent: String,
                            @Header("Authorization")accessToken: String,
                            @Body members: ApiClient.Members): Observable<BaseResponse<List<SortMember>>>

    /**
     * When filter is omitted, Kotlin's default fills it in and the form carries an empty "filter="
     * field.
     */
    @FormUrlEncoded
    @POST("/api/user.filter")
    fun fetchMembers(@Header("User-Agent")userAgent: String,
                    @Header("Authorization")accessToken: String,
                    @Field("names") names: String,
                    @Field("departs") departs: String,
                    @Field("filter") filter: String = ""): Observable<BaseResponse<List<DiQueryMember>>>

    @GET("/api/token.voip")
    fun fetchVoipToken(@Header("User-Agent")userAgent: String,
                       @Header("Authorization")accessToken: String): Observable<BaseResponse<Map<String, Any>>>
}
