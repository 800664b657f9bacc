/*
 * Groups messages under one combine id for Gson mapping.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

/**
 * Building it with no arguments gives an empty message list and a null id.
 */
data class MessageCombineModel(
        val messages: List<Message> = listOf(),
        @SerializedName("combine_id") val combineId: String? = null
)
