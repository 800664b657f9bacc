/*
 * Holds a combine id and its message contents; both default to empty.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class Combined(
    @SerializedName("combine_id")
    val combineId: String = "",
    val messages: List<MsgContent> = emptyList()
)
