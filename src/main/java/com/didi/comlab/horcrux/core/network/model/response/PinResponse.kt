/*
 * Gson maps the JSON keys message and updated_at onto a Message and a Date.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PinResponse(
    @SerializedName("message")
    val message: Message,
    @SerializedName("updated_at")
    val updateAt: Date
)
