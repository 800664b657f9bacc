/*
 * Retrofit declarations for the single-file upload endpoints: getting an upload URL, checking by
 * MD5 whether a file is already stored, and saving a URL against its MD5. Each method only builds
 * a Call, and no request goes out until the caller executes or enqueues it.
 */
package com.didi.comlab.dim.ability.uploader.network.api

import com.didi.comlab.dim.ability.uploader.network.response.BaseResponse
import com.didi.comlab.dim.ability.uploader.network.response.FetchUploadInfoResultBody
import com.didi.comlab.dim.ability.uploader.network.response.FileExistResultBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface CommonUploadApi {

    /**
     * A null vchannel_id is dropped by Retrofit, so it is left out when not given; the header map
     * defaults to empty, as Retrofit throws on a null one.
     */
    @GET("/api/v2/upload_url")
    fun fetchUploadInfo(@Query("is_public") isPublic: Boolean,
                                @Query("vchannel_id") vChannelId: String? = null,
                                @Query("file_md5") fileMd5: String,
                                @HeaderMap headers: Map<String, String>? = emptyMap())
            : Call<BaseResponse<FetchUploadInfoResultBody>>
    /**
     * Takes no header map, so no per-call headers can be set here; file_md5 and is_public are both
     * required query values.
     */
    @GET("/api/exist_segment_file_md5")
    fun isExistFile(@Query("file_md5") fileMd5: String,
                    @Query("is_public") isPublic: Boolean): Call<BaseResponse<FileExistResultBody>>

    /**
     * The request is form-encoded, so the three fields go in the POST body, with the Boolean sent
     * as its text form, true or false.
     */
    @FormUrlEncoded
    @POST("/api/save_segment_file_md5")
    fun saveUploadFile(@Field("url") url: String,
                                   @Field("file_md5") fileMd5: String,
                                   @Field("is_public") isPublic: Boolean,
                                   @HeaderMap headers: Map<String, String>? = emptyMap()): Call<BaseResponse<Any>>
}
