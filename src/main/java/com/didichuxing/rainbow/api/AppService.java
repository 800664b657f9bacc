/*
 * Declares the Retrofit endpoints of the app's backend, and each method builds a Call that sends
 * one HTTP request when executed or enqueued. The reply body is decoded by the Gson converter into
 * an ApiResult envelope, typed with a model class where one is given. Most endpoints pass a
 * session token in the dsc-token header, while getToken posts a ticket and role to the login path
 * and checkToken sends a token for validation. Every path starts with "/", so Retrofit resolves it
 * against the host root of the base URL that the creating wrapper sets, and drops any path the
 * base URL has. The same interface is bound by RetrofitWrapperCross and RetrofitWrapperNode, so
 * one method can reach different hosts depending on which instance the caller uses.
 */
package com.didichuxing.rainbow.api;

import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.CallStatus;
import com.didichuxing.rainbow.model.CityInfo;
import com.didichuxing.rainbow.model.CollectionDetailModel;
import com.didichuxing.rainbow.model.ContactStatus;
import com.didichuxing.rainbow.model.CrossPopupInfo;
import com.didichuxing.rainbow.model.FavouriteDetail;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.model.GuideInfo;
import com.didichuxing.rainbow.model.MainPageInfo;
import com.didichuxing.rainbow.model.OpenPageInfo;
import com.didichuxing.rainbow.model.OperationInfo;
import com.didichuxing.rainbow.model.PopupInfo;
import com.didichuxing.rainbow.model.RedPointInfo;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.model.v3.MainPageInfoV3;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppService {

    /**
     * Declared with the raw ApiResult type, so no model type is given for its payload; only the
     * header is sent.
     */
    @GET("/api-didi-fe/dsc/validate")
    Call<ApiResult> checkToken(@Header("dsc-token") String token);

    @FormUrlEncoded
    @POST("/api-didi-fe/native/login")
    Call<ApiResult> getToken(@Field("ticket") String ticket, @Field("role") String role);

    /**
     * lng and lat are Strings and go into the query exactly as the caller formats them, with no
     * numeric check or rounding.
     */
    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/user/getCityId")
    Call<ApiResult<CityInfo>> getCityInfo(@Header("dsc-token") String token,
                                          @Query("lng") String lng,
                                          @Query("lat") String lat);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/user/getUserInfo")
    Call<ApiResult<UserInfo>> getUserInfo(@Header("dsc-token") String token,
                                          @Query("lng") String lng,
                                          @Query("lat") String lat);

    /**
     * The token travels twice, once as the dsc-token header and once as the form field "token",
     * and the two arguments need not hold the same value.
     */
    @FormUrlEncoded
    @POST("/api-didi-fe/rainbow_org/proxy/dop/driversc/indexpage/getIndexData")
    Call<ApiResult<MainPageInfo>> getMainPageInfo(@Header("dsc-token") String token,
                                                  @Field("token") String authToken);

    /**
     * Unlike getMainPageInfo this version is a GET, so version and resource_names are query
     * parameters rather than form fields.
     */
    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/v3/indexpage/getIndexData")
    Call<ApiResult<MainPageInfoV3>> getMainPageInfoV3(@Header("dsc-token") String token,
                                                      @Query("version") String version,
                                                      @Query("resource_names") String resourceNames);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/indexpage/getAppOpenPage")
    Call<ApiResult<OpenPageInfo>> getOpenPageInfo(@Header("dsc-token") String token,
                                                  @Query("lng") String lng,
                                                  @Query("lat") String lat);

    /**
     * versionCode is an int and is written in decimal; Retrofit omits any String query argument
     * passed as null.
     */
    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/indexpage/getIndexOpenPage")
    Call<ApiResult<PopupInfo>> getPopupInfo(@Header("dsc-token") String token,
                                            @Query("lng") String lng,
                                            @Query("lat") String lat,
                                            @Query("version") String version,
                                            @Query("versionCode") int versionCode);

    /**
     * Reports a click on the popup identified by msgId, sent as the form field msg_id.
     */
    @FormUrlEncoded
    @POST("/api-didi-fe/rainbow_org/proxy/dop/driversc/drivermc/indexpage/clickOpenPage")
    Call<ApiResult> markPopupInfo(@Header("dsc-token") String token,
                                  @Field("msg_id") int msgId);

    @FormUrlEncoded
    @POST("/api-didi-fe/rainbow_org/proxy/dop/driversc/drivermc/sysmsg/read")
    Call<ApiResult> markPushMessage(@Header("dsc-token") String token,
                                    @Field("msg_key") String msgKey);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/indexpage/getRedDotsCnt")
    Call<ApiResult<RedPointInfo>> getRedPointInfo(@Header("dsc-token") String token);

    /**
     * Paging uses page and size as given; for example page 2 with size 20 sends page=2&size=20,
     * and how pages are numbered is left to the server.
     */
    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/favoritecenter/list")
    Call<ApiResult<FavouriteInfo>> getFavouriteList(@Header("dsc-token") String token,
                                                    @Query("query") String query,
                                                    @Query("favorite_type") int favoriteType,
                                                    @Query("page") int page,
                                                    @Query("size") int size,
                                                    @Query("version") String version,
                                                    @Query("versionCode") int versionCode);

    /**
     * getFavouriteInfo and getCollectionDetail take the same favorite_id but use different paths
     * and decode into different models.
     */
    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/favoritecenter/imdetail")
    Call<ApiResult<FavouriteDetail>> getFavouriteInfo(@Header("dsc-token") String token,
                                                      @Query("favorite_id") String favoriteId);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/favoritecenter/detail")
    Call<ApiResult<CollectionDetailModel>> getCollectionDetail(@Header("dsc-token") String token,
                                                               @Query("favorite_id") String favoriteId);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/api/app/getDriverOnlineStatusV2")
    Call<ApiResult<ContactStatus>> getContactStatus(@Header("dsc-token") String token,
                                                    @Query("from_uid") String fromUid,
                                                    @Query("to_uid") String toUid);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/api/app/checkCallStatus")
    Call<ApiResult<CallStatus>> checkCallStatus(@Header("dsc-token") String token,
                                                @Query("type") int type,
                                                @Query("receipt_type") int receiptType,
                                                @Query("dichat_uid") String dichatUid,
                                                @Query("call_dichat_uids") String callDichatUids);

    /**
     * The argument named businessId is sent under the form field business_type; endTime is a long
     * written in decimal.
     */
    @FormUrlEncoded
    @POST("/api-didi-fe/rainbow_org/proxy/dop/driversc/api/im-group/banner/close")
    Call<ApiResult> closeOperationCard(@Header("dsc-token") String token,
                                       @Field("business_type") String businessId,
                                       @Field("end_time") long endTime);

    @FormUrlEncoded
    @POST("/api-didi-fe/rainbow_org/proxy/dop/driversc/favoritecenter/delete")
    Call<ApiResult> cancelFavouriteInfo(@Header("dsc-token") String token,
                                        @Field("favorite_id") String favoriteId);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/api/app/guide")
    Call<ApiResult<GuideInfo>> getGuideInfo(@Header("dsc-token") String token);

    /**
     * getCrossPopupRes and getCrossSplashRes call the same path with identical parameters and
     * differ only in the model the reply is decoded into; neither sends the dsc-token header.
     */
    @GET("/resapi/activity/mget")
    Call<ApiResult<CrossPopupInfo>> getCrossPopupRes(@Query("resource_names") String resourceNames,
                                                     @Query("ticket") String ticket,
                                                     @Query("imei") String imei,
                                                     @Query("platform_type") int platformType,
                                                     @Query("os") String os,
                                                     @Query("height") String height,
                                                     @Query("width") String width,
                                                     @Query("appversion") String appversion,
                                                     @Query("send_time") long sendTime,
                                                     @Query("lng") double lng,
                                                     @Query("lat") double lat,
                                                     @Query("city_id") int cityId);

    @GET("/resapi/activity/mget")
    Call<ApiResult<OpenPageInfo>> getCrossSplashRes(@Query("resource_names") String resourceNames,
                                                    @Query("ticket") String ticket,
                                                    @Query("imei") String imei,
                                                    @Query("platform_type") int platformType,
                                                    @Query("os") String os,
                                                    @Query("height") String height,
                                                    @Query("width") String width,
                                                    @Query("appversion") String appversion,
                                                    @Query("send_time") long sendTime,
                                                    @Query("lng") double lng,
                                                    @Query("lat") double lat,
                                                    @Query("city_id") int cityId);

    /**
     * This path lacks the api-didi-fe prefix the other endpoints share, so it resolves directly
     * under the host root.
     */
    @FormUrlEncoded
    @POST("/dop/driversc/platform/getBogusPhone")
    Call<ApiResult> getProtectNumber(@Header("dsc-token") String token,
                                     @Field("role") String role,
                                     @Field("dichat_uid") String dichat_uid);

    @GET("/api-didi-fe/rainbow_org/proxy/dop/driversc/api/common/im-group/banner")
    Call<ApiResult<OperationInfo>> getOperationInfo(@Header("dsc-token") String token,
                                                    @Query("vchannel_id") String vchannelId);

    /**
     * A class nested in an interface is implicitly public and static, and Gson fills token from
     * the JSON key "token".
     */
    class TokenInfo {

        @SerializedName("token")
        public String token;
    }

}
