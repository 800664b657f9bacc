/*
 * Declares two Retrofit endpoints for per-channel shortcut menus: one lists the menus for a
 * vchannel_id passed as a query, and the other triggers one menu.
 */
package com.didi.comlab.horcrux.core.api

import com.didi.comlab.horcrux.core.data.json.AppShortcutModel
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OpenApi {

    @GET("/api/session_menu.list")
    fun fetchChannelAppShortcutMenus(
            @Query("vchannel_id") vchannelId: String
    ): Observable<BaseResponse<List<AppShortcutModel>>>

    /**
     * Sends vchannel_id and menu_id as form fields, and the payload is untyped.
     */
    @POST("/api/session_menu.trigger")
    @FormUrlEncoded
    fun triggerAppShortcutMenu(
            @Field("vchannel_id") vchannelId: String,
            @Field("menu_id") menuId: String
    ): Observable<BaseResponse<Any>>
}
