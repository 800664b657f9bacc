/*
 * Declares the Retrofit endpoints the client calls for conversations, users, categories, messages,
 * reactions, pins, announcements, sharing, search, translation and voice-to-text. Each method maps
 * to one HTTP request whose implementation Retrofit generates from the annotations. Most calls
 * return an RxJava Observable of BaseResponse, so nothing is sent until a caller subscribes, and
 * the payload sits inside that wrapper. Several calls take two optional trace headers, which are
 * left off the request when their values are null. Apart from the companion's property name, the
 * interface holds no state and needs no call order.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.network.model.request.BatchAssignCategoryRequestBody
import com.didi.comlab.horcrux.core.network.model.request.BatchUpdateCategoryRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.CombineMessageRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationCombineMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationFileMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationLinkMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationTextMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.MessageConfirmBody
import com.didi.comlab.horcrux.core.network.model.request.MessageTranslationBody
import com.didi.comlab.horcrux.core.network.model.request.MultiStarRequestBody
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ReactionRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ShareLinkCreateBody
import com.didi.comlab.horcrux.core.network.model.request.ShareLinkCreateBodyInfos
import com.didi.comlab.horcrux.core.network.model.request.ShareMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ShareUserCardRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.BaseResponseAILab
import com.didi.comlab.horcrux.core.network.model.response.CombineMessageResponseBody
import com.didi.comlab.horcrux.core.network.model.response.ConfirmStateResponse
import com.didi.comlab.horcrux.core.network.model.response.DNDResponse
import com.didi.comlab.horcrux.core.network.model.response.Event
import com.didi.comlab.horcrux.core.network.model.response.MessageReadStatusResponse
import com.didi.comlab.horcrux.core.network.model.response.MessageTranslationResponse
import com.didi.comlab.horcrux.core.network.model.response.PinResponse
import com.didi.comlab.horcrux.core.network.model.response.QueryMessageResponseBody
import com.didi.comlab.horcrux.core.network.model.response.SearchResponseBody
import com.didi.comlab.horcrux.core.network.model.response.ShareLinkInfoResponse
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.model.response.TranslateVoiceToTextResponse
import com.didi.comlab.horcrux.core.network.model.response.VChannelIdResponseBody
import com.didi.comlab.horcrux.core.network.model.response.VChannelInfoResponseBody
import com.didi.comlab.horcrux.core.network.model.response.VChannelResponseBody
import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Calls with optional trailing headers can be made positionally, but in the search methods the
 * headers come first, so skipping them there needs named arguments for the later parameters.
 */
interface ConversationApi {

    /**
     * The sync body goes out as JSON, and the reply is a list of channel records, one per
     * conversation. Passing null for either trace header, which is the default, leaves that header
     * off the request.
     */
    @POST("/api/vchannel.sync")
    fun fetchConversations(@Body sync: ConversationApiRequestBody.Sync,
                           @Header("didi-header-rid") headerRid: String? = null,
                           @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<List<VChannelResponseBody>>>

    /**
     * The JsonObject is serialized as given, so the caller must supply every field the create call
     * expects. The reply is the created or existing conversation's channel info.
     */
    @POST("/api/conversation.create")
    fun fetchConversation(@Body body: JsonObject): Observable<BaseResponse<VChannelInfoResponseBody>>

    /**
     * withAnnouncement defaults to true and is sent as the text true or false, so a caller that
     * doesn't want announcement data must pass false explicitly.
     */
    @GET("/api/v2/vchannel.info")
    fun fetchVChannelInfo(@Query("vchannel_id") vChannelId: String,
                          @Query("with_announcement")withAnnouncement:Boolean = true
    ): Observable<BaseResponse<SyncApiResponseBody.VChannelResponse>>

    /**
     * Resolves a channel id from the other party's id plus a type string. Both are required query
     * values and are sent as given.
     */
    @GET("/api/v2/vchannel.id")
    fun fetchVChannelIdByOppositeId(@Query("opposite_id") oppositeId: String,
                                    @Query("type") type: String
    ): Observable<BaseResponse<VChannelIdResponseBody>>

    /**
     * The channel id is filled into the path and the mark-read details travel in the JSON body.
     * The reply carries no typed payload.
     */
    @POST("/api/vchannels/{vchannel_id}/mark_read")
    fun markRead(@Path("vchannel_id") vchannelId: String,
                 @Body markRead: ConversationApiRequestBody.MarkRead
    ): Observable<BaseResponse<Any>>

    /**
     * Fetches many users in one request from the ids in the body. It returns a list, so callers
     * should not assume it matches the order of the ids they asked for.
     */
    @POST("/api/user.infos")
    fun fetchUserInfos(@Body userInfo: ConversationApiRequestBody.UserInfo,
                       @Header("didi-header-rid") headerRid: String? = null,
                       @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<List<User>>>

    @GET("/api/user.info")
    fun fetchUserInfo(@Query("user_id") userId: String): Observable<BaseResponse<User>>

    @GET("/api/user.dnd")
    fun fetchUserDND(@Query("user_id") userId: String): Observable<BaseResponse<DNDResponse>>

    /**
     * Returns the updated Conversation inside BaseResponse, so callers can replace their local
     * copy with it.
     */
    @POST("/api/vchannel.update")
    fun updateConversation(@Body update: ConversationApiRequestBody.Update): Observable<BaseResponse<Conversation>>

    /**
     * The reply payload is an untyped map, so callers read block fields by key.
     */
    @POST("/api/vchannel.block")
    fun updateConversationBlockStatus(@Body block: ConversationApiRequestBody.Block): Observable<BaseResponse<Map<String, Any>>>

    /**
     * version defaults to "1"; passing null drops the query parameter entirely rather than sending
     * an empty value.
     */
    @GET("/api/categories")
    fun fetchCategories(@Header("didi-header-rid") headerRid: String? = null,
                        @Header("didi-header-spanid") headerSpanId: String? = null,
                        @Query(value = "version") version:String? = "1"
    ): Observable<BaseResponse<List<Category>>>

    /**
     * Sends the name as a form field, not JSON, because of FormUrlEncoded; the reply holds the new
     * Category with whatever id the server gives it.
     */
    @FormUrlEncoded
    @POST("/api/category.create")
    fun createCategory(@Field("name") name: String): Observable<BaseResponse<Category>>

    @POST("/api/category.batch_update")
    fun batchUpdateCategory(@Body batchUpdateCategory: BatchUpdateCategoryRequestBody): Observable<BaseResponse<List<Category>>>

    /**
     * Unlike its neighbours, this returns Observable<Any> with no BaseResponse wrapper, so callers
     * get the decoded body untyped and must check success themselves.
     */
    @FormUrlEncoded
    @POST("/api/category.delete")
    fun deleteCategory(@Field("id") id: String): Observable<Any>

    /**
     * Moves one channel into the category named by target; batchAssignCategory below does the same
     * for many channels in one JSON request.
     */
    @FormUrlEncoded
    @POST("/api/vchannel.assign_category")
    fun assignCategory(@Field("vchannel_id") vchannelId: String,
                       @Field("target") target: String
    ): Observable<BaseResponse<Any>>


    @POST("/api/vchannel.batch_assign_category")
    fun batchAssignCategory(@Body batchAssignCategory: BatchAssignCategoryRequestBody
    ): Observable<BaseResponse<Any>>

    /**
     * Paging and filters come from the body and the channel from the path. The reply wraps
     * QueryMessageResponseBody, and either trace header is optional.
     */
    @POST("/api/vchannels/{vchannel_id}/messages/query")
    fun queryMessages(@Path("vchannel_id") vchannelId: String,
                      @Body queryMessages: QueryMessagesRequestBody,
                      @Header("didi-header-rid") headerRid: String? = null,
                      @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<QueryMessageResponseBody>>

    /**
     * keys is one query string, so the caller joins several message keys into it. The reply maps
     * each key to its Message, which lets callers look messages up without relying on order.
     */
    @GET("/api/message/bulk")
    fun queryMessagesBulkByKey(@Query("vchannel_id") vChannelId: String,
                               @Query("keys") keys: String
    ): Observable<BaseResponse<Map<String, Message>>>

    /**
     * Shares the path with forwardStarMessage, which sends a raw JsonObject instead of this typed
     * body.
     */
    @POST("/api/message_move.share")
    fun repostTextMessages(@Body conversationTextMessagesReportBody: ConversationTextMessagesRequestBody): Observable<BaseResponse<Any>>

    @POST("/api/file.share_bulk.move_message")
    fun repostFileMessages(@Body conversationFileMessagesReportBody: ConversationFileMessagesRequestBody): Observable<BaseResponse<Any>>

    @POST("/api/message.multiple_share")
    fun repostMessages(@Body shareMessagesReportBody: ShareMessagesRequestBody): Observable<BaseResponse<Any>>

    /**
     * Shares the path with fetchShareLinkCreate; the two differ only in the body type they
     * serialize.
     */
    @POST("/api/share_link.create")
    fun repostLinkMessage(@Body conversationLinkMessagesReportBody: ConversationLinkMessagesRequestBody): Observable<BaseResponse<Any>>

    /**
     * Shares the path with forwardCombineMessage, which takes a raw JsonObject; the typed body
     * here fixes the field layout.
     */
    @POST("/api/message_move.combine.create")
    fun repostCombineMessages(@Body conversationCombineMessagesReportBody: ConversationCombineMessagesRequestBody): Observable<BaseResponse<Any>>

    /**
     * since is a timestamp bound sent as a number. types has no default and may be null, in which
     * case the parameter is omitted and the request has no type filter.
     */
    @GET("/api/events")
    fun fetchEventLogs(@Query("since") time: Long,
                       @Query("types") types: String?,
                       @Header("didi-header-rid") headerRid: String? = null,
                       @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<List<Event>>>

    /**
     * The same query as fetchEventLogs on the v2 path, but the reply groups events in a map of
     * string keys to event lists instead of one flat list.
     */
    @GET("/api/v2/events")
    fun fetchEventLogsV2(@Query("since") time: Long,
                         @Query("types") types: String?,
                         @Header("didi-header-rid") headerRid: String? = null,
                         @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<Map<String, List<Event>>>>

    /**
     * The create and delete reaction calls take the same body type and both return the resulting
     * reaction model, so callers can update local state from either reply.
     */
    @POST("/api/message_reaction.create")
    fun createReaction(@Body reaction: ReactionRequestBody): Observable<BaseResponse<MessageReactionModel>>

    @POST("/api/message_reaction.delete")
    fun deleteReaction(@Body reaction: ReactionRequestBody): Observable<BaseResponse<MessageReactionModel>>

    /**
     * Takes no parameters besides the optional trace headers and returns full channel records,
     * shaped like fetchVChannelInfo's reply.
     */
    @GET("/api/v2/vchannels.reserved")
    fun fetchRobotConversations(@Header("didi-header-rid") headerRid: String? = null,
                                @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<List<SyncApiResponseBody.VChannelResponse>>>

    /**
     * start and limit page through the pins, for example start 20 and limit 20 for the second page
     * of twenty. withMessage is required and controls whether message bodies come back with each
     * pin.
     */
    @GET("/api/vchannels/{vchannel_id}/message_pins")
    fun fetchPinMessages(@Path("vchannel_id") vChannelId: String,
                         @Query("start") start: Int,
                         @Query("limit") limit: Int,
                         @Query("with_message") withMessage: Boolean,
                         @Header("didi-header-rid") headerRid: String? = null,
                         @Header("didi-header-spanid") headerSpanId: String? = null
    ): Observable<BaseResponse<List<PinResponse>>>

    @POST("/api/channel.share_card")
    fun shareChannelCard(@Body channelCard: ChannelApiRequestBody.ShareChannelCard): Observable<BaseResponse<Any>>

    /**
     * Both ids go into the path, so the pin id comes from an earlier fetchPinMessages reply.
     */
    @DELETE("/api/vchannels/{vchannel_id}/message_pins/{pin_id}")
    fun unPinMessage(@Path("vchannel_id") vChannelId: String,
                     @Path("pin_id") pinId: String
    ): Observable<BaseResponse<Any>>

    /**
     * The message key is part of the path and subtype is a required query value.
     */
    @GET("/api/vchannels/messages/{key}/read_status")
    fun fetchMessageReadStatus(@Path("key") key: String,
                               @Query("subtype") subtype: String
    ): Observable<BaseResponse<MessageReadStatusResponse>>

    @POST("/api/user.share_card")
    fun shareUserCard(@Body userCardRequestBody: ShareUserCardRequestBody): Observable<BaseResponse<Any>>

    /**
     * Takes a caller-built JsonObject for the same endpoint as repostCombineMessages, so the
     * caller is responsible for the body's fields.
     */
    @POST("/api/message_move.combine.create")
    fun forwardCombineMessage(@Body shareCombineMessageBody: JsonObject): Observable<BaseResponse<Any>>

    @POST("/api/message_move.share")
    fun forwardStarMessage(@Body shareStarMessageBody: JsonObject): Observable<BaseResponse<Any>>

    /**
     * The file-forwarding variant of forwardStarMessage, built from a raw JsonObject.
     */
    @POST("api/file.share_bulk.move_message")
    fun forwardStarFiles(@Body shareStarFileBody: JsonObject): Observable<BaseResponse<Any>>

    /**
     * Form-encoded; the parameter called vchannelId is sent as the url field, so callers pass the
     * share link there.
     */
    @FormUrlEncoded
    @POST("/api/share_link.info")
    fun fetchShareLinkInfo(@Field("url") vchannelId: String,
                           @Field("source_key") sourceKey: String
    ): Observable<BaseResponse<ShareLinkInfoResponse>>

    @POST("/api/share_link.create")
    fun fetchShareLinkCreate(@Body shareLinkCreateBody: ShareLinkCreateBody): Observable<BaseResponse<Any>>

    /**
     * The batch form of fetchShareLinkCreate, sending a group of link infos in one request.
     */
    @POST("/api/share_link.batch.create")
    fun fetchShareLinkBatchCreate(@Body shareLinkCreateBodyInfos: ShareLinkCreateBodyInfos): Observable<BaseResponse<Any>>

    /**
     * The body is a caller-built JsonObject, and the reply type is the same as
     * fetchCollectionCombinedMessage below, which differs only in path.
     */
    @POST("/api/message_combine.info")
    fun fetchCombinedMessage(@Body messageCombineBody: JsonObject): Observable<BaseResponse<CombineMessageResponseBody>>

    @POST("/api/message_combine.info.collection")
    fun fetchCollectionCombinedMessage(@Body messageCollectionBody: JsonObject): Observable<BaseResponse<CombineMessageResponseBody>>

    @POST("/api/message_combine.create")
    fun repostCombineMessage(@Body shareCombineMessagesRequestBody: CombineMessageRequestBody): Observable<BaseResponse<Any>>

    /**
     * The confirm calls pair up: this one records a confirmation and fetchMessageConfirm reads
     * confirm states for a joined keys string.
     */
    @POST("/api/message_confirm.create")
    fun messageConfirm(@Body messageConfirmBody: MessageConfirmBody): Observable<BaseResponse<Any>>

    @GET("/api/message_confirm.list")
    fun fetchMessageConfirm(@Query("keys") keys: String): Observable<BaseResponse<List<ConfirmStateResponse>>>

    @POST("/api/star.create_bulk")
    fun mulitStar(@Body multiStarBody: MultiStarRequestBody): Observable<BaseResponse<Any>>

    /**
     * Update and create post the same Announcement body to different paths, so callers choose by
     * whether the channel already has one.
     */
    @POST("/api/channel_announcement.update")
    fun updateAnnouncement(@Body announcement: ChannelApiRequestBody.Announcement): Observable<BaseResponse<Any>>

    @POST("/api/channel_announcement.create")
    fun createAnnouncement(@Body announcement: ChannelApiRequestBody.Announcement): Observable<BaseResponse<Any>>

    @DELETE("/api/channels/{channel_id}/announcement")
    fun deleteAnnouncement(@Path("channel_id") channelId: String): Observable<BaseResponse<Any>>

    /**
     * PUT with form encoding; readTs is sent as a decimal number in the read_ts field.
     */
    @PUT("/api/channels/{channel_id}/announcement/read_ts")
    @FormUrlEncoded
    fun markAnnouncementReadTs(@Path("channel_id") channelId: String,
                               @Field("read_ts") readTs: Long
    ): Observable<BaseResponse<Any>>

    /**
     * Creates a pin in the channel from the path, with pin details in a raw JsonObject.
     */
    @POST("/api/vchannels/{vchannel_id}/message_pins")
    fun pinMessage(@Path("vchannel_id") vChannelId: String,
                   @Body taskPinRequestBody: JsonObject
    ): Observable<BaseResponse<Any>>

    /**
     * Uses the generic HTTP annotation with hasBody set because the DELETE annotation does not
     * allow a request body, and the form-encoded key field needs one.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/vchannels/{vchannel_id}/message", hasBody = true)
    fun deleteMessage(@Path("vchannel_id") vChannelId: String,
                      @Field("key") key: String
    ): Observable<BaseResponse<Any>>

    /**
     * Posts a caller-built JsonObject as a client event report; the reply carries no typed
     * payload.
     */
    @POST("/api/io_event-client.report")
    fun reportOpenSpecialConversation(@Body taskPinRequestBody: JsonObject): Observable<BaseResponse<Any>>


    /**
     * Returns a plain Retrofit Call of raw ResponseBody, so the caller must execute or enqueue it
     * and parse and close the body itself. No Observable or BaseResponse conversion happens here.
     */
    @POST("/ext/translate_async/api/translate")
    fun textTranslationAsync(@Body conversationRequestBody: MessageTranslationBody): Call<ResponseBody>

    /**
     * The synchronous translation path, wrapped in BaseResponseAILab instead of BaseResponse, so
     * success is read from that wrapper's fields.
     */
    @POST("/ext/translate/api/translate")
    fun textTranslationSync(@Body body: MessageTranslationBody): Observable<BaseResponseAILab<MessageTranslationResponse>>

    /**
     * types is required here, while senders and both cursors are optional and are omitted when
     * null. Cursors from one reply are passed back to fetch the next page.
     */
    @GET("/ext/insearch/vchannels/{vchannel_id}/search")
    fun searchByVchannelV2(@Header("didi-header-rid") headerRid: String? = null,
                           @Header("didi-header-spanid") headerSpanId: String? = null,
                           @Path("vchannel_id") vChannelId: String,
                           @Query("query") query: String,
                           @Query("types") messageType: String,
                           @Query("senders") senders: String? = null,
                           @Query("cursor") cursor: String? = null,
                           @Query("time_cursor") timeCursor: String? = null
    ): Observable<BaseResponse<SearchResponseBody>>

    /**
     * Adds a time range, subtype filter and highlight tags on top of the v2 search. types is also
     * nullable here, so a search with no type filter is possible, and every null value is left out
     * of the query.
     */
    @GET("/ext/insearch/vchannels/{vchannel_id}/search/dchatV3")
    fun searchByVchannelV3(@Header("didi-header-rid") headerRid: String? = null,
                           @Header("didi-header-spanid") headerSpanId: String? = null,
                           @Path("vchannel_id") vChannelId: String,
                           @Query("query") query: String,
                           @Query("types") messageType: String?,
                           @Query("senders") senders: String? = null,
                           @Query("start_time") startTime: String? = null,
                           @Query("end_time") endTime: String? = null,
                           @Query("cursor") cursor: String? = null,
                           @Query("time_cursor") timeCursor: String? = null,
                           @Query("subTypes") subTypes: String? = null,
                           @Query("pre_tag") preTag: String? = null,
                           @Query("post_tag") postTag: String? = null
    ): Observable<BaseResponse<SearchResponseBody>>

    /**
     * Unlike the other calls, this one has no fixed path: the full target comes from the url
     * argument, so the configured base URL is not used. The response is not wrapped in
     * BaseResponse, so callers read TranslateVoiceToTextResponse directly. sid and timestamp have
     * no defaults and must always be passed. The audio is sent as the raw request body, and the
     * base64 query value of 0 goes with that raw upload. The system property SPEECH_URL_PROPERTY,
     * when set, is the target instead of the speech service's host.
     */
    @POST
    fun translateVoiceToText(@Url url: String = System.getProperty(SPEECH_URL_PROPERTY) ?: "https://speech.example/v2/restapi",
                             @Query("relation_id") relationId: String = "placeholder",
                             @Query("pid") pid: String = "PID_PLACEHOLDER",
                             @Query("appname") appName: String = "APP_NAME_PLACEHOLDER",
                             @Query("sid") sessionId: String,
                             @Query("audio_format") audioFormat: String = "amr8k",
                             @Query("timestamp") timestamp: Long,
                             @Query("invoke") invoke: String = "twoway",
                             @Query("base64") base64: Int = 0,
                             @Body file: RequestBody
    ): Observable<TranslateVoiceToTextResponse>


    /**
     * Holds only the property name read by the default url of translateVoiceToText; a const val
     * lets that default read it without an instance.
     */
    companion object {
        /** The setting that points the voice-to-text call at another speech service (a full URL). */
        const val SPEECH_URL_PROPERTY = "com.didi.comlab.horcrux.core.api.speechUrl"
    }
}
