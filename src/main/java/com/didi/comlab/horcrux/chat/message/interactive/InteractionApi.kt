/*
 * Retrofit calls that post form data to, or fetch data from, a URL supplied per call, each
 * returning an RxJava Observable of BaseResponse with an untyped payload.
 */
package com.didi.comlab.horcrux.chat.message.interactive

import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface InteractionApi {
    @POST
    fun postInteractiveFromData(@Url url: String, @Body body: InteractiveFormRequest): Observable<BaseResponse<Any>>
    /**
     * The _v query parameter defaults to "2.0", the same version InteractiveFormRequest sends.
     */
    @GET
    fun getInteractiveFromData(@Url url: String, @Query("_v") version: String = "2.0"): Observable<BaseResponse<Any>>
}
