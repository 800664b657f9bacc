/*
 * Declares the Retrofit endpoints for official accounts, each returning an RxJava Observable of a
 * BaseResponse wrapper.
 */
package com.didi.comlab.horcrux.chat.officialAccount.model

import com.didi.comlab.horcrux.chat.officialAccount.model.bean.OfficialAccount
import com.didi.comlab.horcrux.chat.officialAccount.model.request.OfficialAccountSearchBody
import com.didi.comlab.horcrux.chat.officialAccount.model.response.OfficialAccountSearchResponse
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OfficialAccountApi {
    /**
     * Sends the search body as the request body, serialized by the configured converter; matching
     * accounts come back nested inside OfficialAccountSearchResponse.
     */
    @POST("/api/search.all")
    fun searchOfficialAccountByKey(@Body body: OfficialAccountSearchBody): Observable<BaseResponse<OfficialAccountSearchResponse>>

    /**
     * Paging request where limit and offset travel as form fields.
     */
    @FormUrlEncoded
    @POST("/api/official_accounts.list")
    fun fetchOfficialAccountList(@Field("limit") limit: Int, @Field("offset") offset: Int): Observable<BaseResponse<List<OfficialAccount>>>
}
