/*
 * Request body of three nullable strings; Gson writes appId and loginUrl as app_id and login_url.
 */
package com.didi.comlab.horcrux.openability.network.reqeuest

import com.google.gson.annotations.SerializedName

data class ExchangeSsoRequest(
    val url: String?,
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("login_url")
    val loginUrl: String?
)
