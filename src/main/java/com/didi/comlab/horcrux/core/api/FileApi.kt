/*
 * Declares the Retrofit endpoints for files: getting upload information, registering uploaded
 * files and voice clips, fetching preview URLs, listing, sharing one or many, and deleting.
 * Several calls take optional rid and spanId values, which are sent as didi-header-rid and
 * didi-header-spanid. Retrofit drops a header whose value is null, so leaving both out sends
 * neither. Every path starts with a slash, so Retrofit resolves it against the host root of the
 * base URL rather than appending it to any path the base URL has.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.network.model.request.MultiRepostFileRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.ChannelFileResponse
import com.didi.comlab.horcrux.core.network.model.response.PreviewFileResponseBody
import com.didi.comlab.horcrux.core.network.model.response.UploadInfoResponseBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface FileApi {

    /**
     * isPublic is always sent as true or false. vchannel_id is left out of the query when
     * vchannelId is null.
     */
    @GET("/api/upload_url")
    fun fetchUploadInfo(
            @Query("is_public") isPublic: Boolean,
            @Query("vchannel_id") vchannelId: String? = null,
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<UploadInfoResponseBody>>

    /**
     * Each map entry becomes one form field written as its value's string form. Retrofit throws at
     * request time if the map holds a null value.
     */
    @FormUrlEncoded
    @POST("/api/files")
    fun uploadFile(
            @FieldMap params: Map<String, @JvmSuppressWildcards Any>,
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<BearyFile>>

    /**
     * Has the same shape as uploadFile but posts to the voices path, and both decode to BearyFile.
     */
    @FormUrlEncoded
    @POST("/api/voices")
    fun uploadVoice(
            @FieldMap params: Map<String, @JvmSuppressWildcards Any>,
            @Header("didi-header-rid") rid: String? = null,
            @Header("didi-header-spanid") spanId: String? = null
    ): Observable<BaseResponse<BearyFile>>

    /**
     * file_id is URL-encoded into the path segment. This call and the next differ only in their
     * path suffix.
     */
    @GET("/api/file/{file_id}/preview")
    fun fetchPreviewFileUrl(@Path("file_id") fileId: String): Observable<BaseResponse<PreviewFileResponseBody>>

    @GET("/api/file/{file_id}/preview_collection")
    fun fetchCollectionPreviewFileUrl(@Path("file_id") fileId: String): Observable<BaseResponse<PreviewFileResponseBody>>

    /**
     * Every map entry is appended as a query parameter, so paging and filtering depend entirely on
     * the keys the caller puts in.
     */
    @GET("/api/files")
    fun fetchFiles(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<List<ChannelFileResponse>>>

    /**
     * Sends a POST with no body; the target channel travels only as the vchannel_id query.
     */
    @POST("/api/files/{file_id}/share")
    fun shareFile(@Path("file_id") fileId: String, @Query("vchannel_id") vChannelId: String): Observable<BaseResponse<Any>>

    /**
     * Removes the file named by file_id with a bodyless DELETE.
     */
    @DELETE("/api/files/{file_id}")
    fun deleteFile(@Path("file_id") fileId: String): Observable<BaseResponse<Any>>

    /**
     * Sends all the files to repost in one JSON body rather than one request per file.
     */
    @POST("/api/file.share_bulk")
    fun shareMultiFiles(@Body body: MultiRepostFileRequestBody): Observable<BaseResponse<Any>>
}
