/*
 * Declares Retrofit endpoints for channels: creating, updating and deleting them, membership and
 * invitations, mute settings and speaker lists, announcements, admins, roles, mode and privacy,
 * ownership transfer, and robots. Every method returns an RxJava Observable, so each request runs
 * only when subscribed. Three styles are mixed: @FormUrlEncoded methods send @Field pairs, @Body
 * methods send a converter-serialized object, and @Path values are substituted into the URL
 * template. Several endpoints are declared more than once with different argument shapes or
 * response types.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ChannelAssignRoleRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ChannelMuteApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.Application
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.ChannelApiResponseBody
import com.didi.comlab.horcrux.core.network.model.response.ChannelMuteInfoResponse
import com.didi.comlab.horcrux.core.network.model.response.FilterUserResponse
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse
import com.didi.comlab.horcrux.core.network.model.response.SortMember

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelApi {

    @FormUrlEncoded
    @POST("/api/channel.create")
    fun createChannel(@Field("names") names: String?,
                      @Field("departs") departs: String?): Observable<BaseResponse<Map<String, Any?>>>

    @POST("/api/channel.update")
    fun updateChannel(@Body body: ChannelApiRequestBody.Update): Observable<BaseResponse<Channel>>

    /**
     * POST with no body, only the two optional headers; null header values are left out.
     */
    @POST("/api/channel.list_joined")
    fun fetchJoinedChannels(
        @Header("didi-header-rid") rid: String? = null,
        @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<List<Channel>>>

    @POST("/api/channel.info")
    fun fetchChannel(@Body body: ChannelApiRequestBody.ChannelInfo): Observable<BaseResponse<Channel>>

    @FormUrlEncoded
    @POST("/api/channel.qrcard")
    fun channelQrcard(@Field("channel_id") channelId: String): Observable<BaseResponse<ChannelApiResponseBody.QrCode>>

    /**
     * Form-encoded variant of invitation_info keyed by inviter_uid and token;
     * channelInvitationCardInfo calls the same path with a serialized body object instead.
     */
    @FormUrlEncoded
    @POST("/api/channel.invitation_info")
    fun channelInvitation(@Field("inviter_uid") inviterUid: String, @Field("token") token: String): Observable<BaseResponse<ChannelApiResponseBody.Invitation>>

    @POST("/api/channel.invitation_info")
    fun channelInvitationCardInfo(@Body body: ChannelApiRequestBody.ChannelInvitationCardInfo): Observable<BaseResponse<ChannelApiResponseBody.Invitation>>

    /**
     * channelId fills {channel_id} in the path and is URL-encoded by Retrofit; names and departs
     * go as form fields and, unlike in createChannel, are non-null here.
     */
    @FormUrlEncoded
    @POST("/api/channels/{channel_id}/names/_bulk")
    fun addChannelMembers(
            @Path("channel_id") channelId: String,
            @Field("names") names: String,
            @Field("departs") departs: String
    ): Observable<BaseResponse<Any?>>

    @POST("/api/channels/{channel_id}/leave")
    fun leaveChannel(@Path("channel_id") channelId: String): Observable<BaseResponse<Any?>>

    @POST("/api/channels/{channel_id}/join")
    fun joinChannel(@Path("channel_id") channelId: String): Observable<BaseResponse<Any?>>

    @FormUrlEncoded
    @POST("/api/channels/{channel_id}/kickout")
    fun kickoutFromChannel(
        @Path("channel_id") channelId: String,
        @Field("user_id") userId: String
    ): Observable<BaseResponse<Any?>>

    /**
     * Muting and unmuting a whole channel use separate endpoints, each taking only channel_id as a
     * form field.
     */
    @FormUrlEncoded
    @POST("/api/mute_channel.mute")
    fun setChannelMute(
            @Field("channel_id") channelId: String
    ): Observable<BaseResponse<Any?>>

    @FormUrlEncoded
    @POST("/api/mute_channel.unmute")
    fun deleteChannelMute(
            @Field("channel_id") channelId: String
    ): Observable<BaseResponse<Any?>>

    /**
     * The four bulk list calls share ChannelMuteApiRequestBody and ChannelMuteInfoResponse and
     * differ only in path: mute_user_bulk and unmute_user_bulk, then add_speaker_bulk and
     * remove_speaker_bulk.
     */
    @POST("/api/mute_channel.mute_user_bulk")
    fun setChannelMuteBlackList(
            @Body body: ChannelMuteApiRequestBody
    ): Observable<BaseResponse<ChannelMuteInfoResponse>>

    @POST("/api/mute_channel.unmute_user_bulk")
    fun deleteChannelMuteBlackList(@Body body: ChannelMuteApiRequestBody): Observable<BaseResponse<ChannelMuteInfoResponse>>

    @POST("/api/mute_channel.add_speaker_bulk")
    fun setChannelMuteWhiteList(
            @Body body: ChannelMuteApiRequestBody
    ): Observable<BaseResponse<ChannelMuteInfoResponse>>

    @POST("/api/mute_channel.remove_speaker_bulk")
    fun deleteChannelMuteWhiteList(@Body body: ChannelMuteApiRequestBody): Observable<BaseResponse<ChannelMuteInfoResponse>>

    @FormUrlEncoded
    @POST("/api/mute_channel.info")
    fun fetchChannelMute(
            @Field("channel_id") channelId: String
    ): Observable<BaseResponse<ChannelMuteInfoResponse>>

    /**
     * The Kotlin parameter searchKey is sent under the form key names, next to uids and
     * filter_type.
     */
    @FormUrlEncoded
    @POST("/api/user.info_filter")
    fun fetchFilterUser(@Field("names") searchKey: String,
                        @Field("uids") uids: String,
                        @Field("filter_type") filterType: String)
            : Observable<BaseResponse<FilterUserResponse>>

    @POST("/api/channel_member.list")
    fun fetchChannelMembers(@Body members: ChannelApiRequestBody.Members): Observable<BaseResponse<List<SortMember>>>

    /**
     * The v2 listing is form-encoded, and a null size or channelId is omitted from the form rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("/api/v2/channel_member.list")
    fun fetchVChannelMembers(@Field("size") size: Int?,
                             @Field("channel_id") channelId: String?): Observable<BaseResponse<List<SortMember>>>


    /**
     * Same endpoint as fetchAppsByVChannelId; this one decodes the list into Application objects,
     * while the other leaves the elements untyped as Any.
     */
    @GET("/api/application.list_by_vchannel")
    fun fetchChannelApplicationList(@Query("vchannel_id") channelId: String)
            : Observable<BaseResponse<List<Application>>>

    @GET("/api/application.list_by_vchannel")
    fun fetchAppsByVChannelId(@Query("vchannel_id") vchannelId: String): Observable<BaseResponse<List<Any>>>

    /**
     * DELETE and GET on the same announcement path remove or read a channel's announcement.
     */
    @DELETE("/api/channels/{channel_id}/announcement")
    fun deleteChannelAnnouncement(@Path("channel_id") channelId: String): Observable<BaseResponse<Any>>

    @GET("/api/channels/{channel_id}/announcement")
    fun fetchChannelAnnouncement(@Path("channel_id") channelId: String): Observable<BaseResponse<ChannelAnnouncementModel>>

    /**
     * DELETE on the channel resource itself; the response payload is typed Any.
     */
    @DELETE("/api/channels/{channel_id}")
    fun deleteChannel(@Path("channel_id") channelId: String): Observable<BaseResponse<Any>>

    /**
     * Combines a path parameter with a serialized body; the role details travel in
     * ChannelAssignRoleRequestBody.
     */
    @POST("/api/channels/{channel_id}/assign.role")
    fun assignChannelRole(@Path("channel_id") channelId: String, @Body body: ChannelAssignRoleRequestBody): Observable<BaseResponse<Any?>>

    /**
     * The response is decoded as a string-to-string map.
     */
    @POST("/api/channel.accept_invitation")
    fun acceptInvitation(@Body body: ChannelApiRequestBody.AcceptJoinInvitation): Observable<BaseResponse<Map<String, String>>>

    @GET("/api/channels/{channel_id}/admins")
    fun fetchChannelAdminsMembers(@Path("channel_id") channelId: String): Observable<BaseResponse<List<ChannelAdminModel>>>

    @POST("/api/channels/{channel_id}/member_requests.apply")
    fun memberRequest(@Path("channel_id") channelId: String, @Body body: ChannelApiRequestBody.MemberRequest): Observable<BaseResponse<Any?>>

    @POST("/api/channels/{channel_id}/member_requests.bulk_invite")
    fun inviteMembersRequest(@Path("channel_id") channelId: String, @Body body: ChannelApiRequestBody.MembersRequest): Observable<BaseResponse<Any?>>

    @POST("/api/channel.set_mode")
    fun setChannelMode(@Body body: ChannelApiRequestBody.ModeSetting): Observable<BaseResponse<Any?>>

    @FormUrlEncoded
    @POST("/api/channel.set_private")
    fun setChannelPrivate(@Field("channel_id") channelId: String, @Field("is_private") isPrivate: Boolean): Observable<BaseResponse<Any?>>

    @PATCH("/api/channels/{id}/owner")
    fun transOwnerTo(@Path("id") channelId: String, @Body body: ChannelApiRequestBody.TransOwner): Observable<BaseResponse<Any?>>

    /**
     * Robots are listed by vchannel_id but fetched, paused, resumed and deleted by robot_id.
     */
    @GET("/api/robot.list")
    fun robotList(@Query("vchannel_id") vchannelId: String): Observable<BaseResponse<List<RobotViewResponse>>>

    @GET("/api/robot.get")
    fun robotGet(@Query("robot_id") robotId: String): Observable<BaseResponse<RobotViewResponse>>

    /**
     * Pause, resume and delete each post only robot_id as a form field and return an untyped
     * response.
     */
    @FormUrlEncoded
    @POST("/api/robot.pause")
    fun robotPause(@Field("robot_id") robotId: String): Observable<BaseResponse<Any?>>

    @FormUrlEncoded
    @POST("/api/robot.resume")
    fun robotResume(@Field("robot_id") robotId: String): Observable<BaseResponse<Any?>>

    @FormUrlEncoded
    @POST("/api/robot.delete")
    fun robotDelete(@Field("robot_id") robotId: String): Observable<BaseResponse<Any?>>

    /**
     * Four methods post to robot.update, each sending robot_id plus one other field, and the
     * response is decoded as a RobotViewResponse.
     */
    @FormUrlEncoded
    @POST("/api/robot.update")
    fun robotUpdateAvatar(@Field("robot_id") robotId: String, @Field("avatar_url") avatarUrl: String): Observable<BaseResponse<RobotViewResponse>>

    @FormUrlEncoded
    @POST("/api/robot.update")
    fun robotUpdateName(@Field("robot_id") robotId: String, @Field("name") name: String): Observable<BaseResponse<RobotViewResponse>>

    @FormUrlEncoded
    @POST("/api/robot.update")
    fun robotUpdateDescription(@Field("robot_id") robotId: String, @Field("description") description: String): Observable<BaseResponse<RobotViewResponse>>

    @FormUrlEncoded
    @POST("/api/robot.update")
    fun robotUpdate(@Field("robot_id") robotId: String, @Field("description") description: String): Observable<BaseResponse<RobotViewResponse>>

}
