/*
 * Retrofit declarations for a multipart upload; each sends a typed body through the configured
 * converter and returns a Call that has not yet run. The request types link the steps: the init
 * body names a file key, each sign body carries a part number and an upload id, and the complete
 * body repeats the key and upload id with every part's number and etag.
 */
package com.didi.comlab.dim.ability.uploader.network.api

import com.didi.comlab.dim.ability.uploader.network.request.InitMultipartRequestBody
import com.didi.comlab.dim.ability.uploader.network.request.SignRequestBody
import com.didi.comlab.dim.ability.uploader.network.request.UploadMultipartCompleteRequest
import com.didi.comlab.dim.ability.uploader.network.response.BaseResponse
import com.didi.comlab.dim.ability.uploader.network.response.InitMultipartUploadResultBody
import com.didi.comlab.dim.ability.uploader.network.response.MultipartCompleteResultBody
import com.didi.comlab.dim.ability.uploader.network.response.SignRequestResultBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface MultipartUploadApi {

    /**
     * 获取签名
     */
    @POST("/api/gen_aws_v4_signature")
    fun signRequest(@Body body: SignRequestBody, @HeaderMap headers: Map<String, String> = emptyMap()):
            Call<BaseResponse<SignRequestResultBody>>
    /**
     * 初始化分片上传
     */
    @POST("/api/init_multi_upload")
    fun initMultipartRequest(@Body body: InitMultipartRequestBody , @HeaderMap headers: Map<String, String>? = emptyMap()):
            Call<BaseResponse<InitMultipartUploadResultBody>>

    /**
     * 完成分片上传
     */
    @POST("/api/complete_multi_upload")
    fun uploadMultipartComplete(@Body request: UploadMultipartCompleteRequest, @HeaderMap headers: Map<String, String> = emptyMap()):
            Call<BaseResponse<MultipartCompleteResultBody>>

}
