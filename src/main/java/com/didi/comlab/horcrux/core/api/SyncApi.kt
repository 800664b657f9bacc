/*
 * Declares Retrofit endpoints for loading and recovering virtual channel data, each returning an
 * RxJava Observable that wraps a BaseResponse. Every call also takes optional rid and spanId
 * values that are sent as tracing headers, and Retrofit omits a header whose value is null.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface SyncApi {
    /**
     * Paged initial load, where page and size become query parameters.
     */
    @GET("/api/v2/vchannels.init")
    fun init(@Query("page") page: Int, @Query("size") size: Int, @Header("didi-header-rid") rid: String? = null, @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<SyncApiResponseBody.InitResponse>>

    @GET("/api/v2/vchannels.preinit")
    fun preInit(@Header("didi-header-rid") rid: String? = null, @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<SyncApiResponseBody.PreInitResponse>>

    /**
     * Recovers channel changes after the since value. syncV3 sends the same query to the v3 path
     * and expects the same response type.
     */
    @GET("/api/v2/vchannels.recover")
    fun sync(@Query("since") since: Long, @Header("didi-header-rid") rid: String? = null, @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<List<SyncApiResponseBody.VChannelResponse>>>

    @GET("/api/v3/vchannels.recover")
    fun syncV3(@Query("since") since: Long, @Header("didi-header-rid") rid: String? = null, @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<List<SyncApiResponseBody.VChannelResponse>>>

    /**
     * keys is nullable, and Retrofit drops a null query parameter, so such a request carries no
     * keys.
     */
    @GET("/api/init_data")
    fun syncMine(@Query("keys") keys: String?, @Header("didi-header-rid") rid: String? = null, @Header("didi-header-spanid") spanId: String? = null): Observable<BaseResponse<SyncApiResponseBody.MineResponse>>
}
