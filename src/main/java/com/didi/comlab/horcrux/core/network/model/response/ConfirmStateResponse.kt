/*
 * Gson-mapped confirm state for a key, with separate owner and visitor confirm values defaulting
 * to 0.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

data class ConfirmStateResponse(
    val key: String = "",
    @SerializedName("owner_confirm")
    val ownerConfirm: Int = 0,
    @SerializedName("visitor_confirm")
    val visitorConfirm:Int = 0
)
