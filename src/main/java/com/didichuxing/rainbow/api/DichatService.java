/*
 * Declares Retrofit endpoints for a chat service, each returning an RxJava Observable instead of a
 * Call. With Retrofit's RxJava adapter, every subscription runs a new HTTP request, and the
 * Observable emits the decoded DichatResult envelope or an error. Returning Observable means the
 * creating Retrofit needs an RxJava 2 call adapter factory registered. Every method carries the
 * static header url_name: diChat. Most methods post form fields, and search.all is offered both
 * with a JSON body and with form fields.
 */
package com.didichuxing.rainbow.api;

import com.didi.comlab.horcrux.search.viewbean.ResultEntity;
import com.didi.comlab.horcrux.search.viewbean.UsersEntity;
import com.didichuxing.rainbow.dim.model.ChannelMemberBean;
import com.didichuxing.rainbow.dim.model.ContactsBean;
import com.didichuxing.rainbow.dim.model.DichatFollowBean;
import com.didichuxing.rainbow.dim.model.DichatResult;
import com.didichuxing.rainbow.dim.model.SearchBody;
import com.didichuxing.rainbow.dim.model.UserFilterBean;
import com.didichuxing.rainbow.dim.model.UserInformation;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DichatService {

    @Headers("url_name:diChat")
    @POST("/api/department.info")
    @FormUrlEncoded
    Observable<DichatResult<ContactsBean>> getDeptList(@Field("deptId") String deptId,
                                                       @Field("channel_id") String channelId);


    @Headers("url_name:diChat")
    @POST("/api/user.detail")
    @FormUrlEncoded
    Observable<DichatResult<UserInformation>> getUserDetail(@Field("name") String name,
                                                            @Field("email") String email);


    /**
     * Paging is by offset and limit, so reading 20 at a time sends offset 0, then 20, then 40.
     */
    @Headers("url_name:diChat")
    @POST("/api/follow.get")
    @FormUrlEncoded
    Observable<DichatResult<List<DichatFollowBean>>> getFollowSbd(@Field("channel_id") String chnnelId,
                                                                  @Field("offset") int offset,
                                                                  @Field("limit") int limit);

    /**
     * Uses a path under the /snitch prefix and pages by start rather than offset; the boolean full
     * is written as "true" or "false".
     */
    @Headers("url_name:diChat")
    @POST("/snitch/api/channel_member.list")
    @FormUrlEncoded
    Observable<DichatResult<List<ChannelMemberBean>>> fetchChannelMembersByOut(@Field("channel_id") String channelId,
                                                                               @Field("full") boolean full,
                                                                               @Field("start") int start,
                                                                               @Field("limit") int limit);

    /**
     * Without FormUrlEncoded, the SearchBody is serialized by the Gson converter into a JSON
     * request body.
     */
    @Headers("url_name:diChat")
    @POST("/api/search.all")
    Observable<DichatResult<ResultEntity>> globalSearch(@Body SearchBody body);

    /**
     * Same path as globalSearch but form-encoded; pre_tag and post_tag are passed through
     * unchanged.
     */
    @Headers("url_name:diChat")
    @POST("/api/search.all")
    @FormUrlEncoded
    Observable<DichatResult<ResultEntity>> globalSearchX(@Field("types") String types,
                                                         @Field("term") String term,
                                                         @Field("offset") int offset,
                                                         @Field("limit") int limit,
                                                         @Field("pre_tag") String preTag,
                                                         @Field("post_tag") String postTag);

    /**
     * Adds vchannel_id to the globalSearchX fields, so the request carries a channel id along with
     * the search term.
     */
    @Headers("url_name:diChat")
    @POST("/api/search.all")
    @FormUrlEncoded
    Observable<DichatResult<ResultEntity>> globalSearchChatRecordX(@Field("types") String types,
                                                                   @Field("term") String term,
                                                                   @Field("offset") int offset,
                                                                   @Field("limit") int limit,
                                                                   @Field("pre_tag") String preTag,
                                                                   @Field("post_tag") String postTag,
                                                                   @Field("vchannel_id") String vchannelId);

    /**
     * The argument named uids is sent under the form field "names".
     */
    @Headers("url_name:diChat")
    @POST("/api/user.overviews")
    @FormUrlEncoded
    Observable<DichatResult<UsersEntity>> getUsersInfoX(@Field("names") String uids,
                                                        @Field("remark") String remark);


    /**
     * Sends both names and uids together with filter_type, and Retrofit omits a field whose
     * argument is null.
     */
    @Headers("url_name:diChat")
    @POST("/api/user.info_filter")
    @FormUrlEncoded
    Observable<DichatResult<UserFilterBean>> getNotInviteUser(@Field("names") String names,
                                                              @Field("uids") String uids,
                                                              @Field("filter_type") String filterType);

}
