/*
 * Gson-mapped reply to channel creation, carrying the created channel plus a member result that
 * has an error flag and a free-form results map.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.google.gson.annotations.SerializedName

class CreateChannelResponseBody{
    data class CreateChannelMemberResponse(
        @SerializedName("error") val error: Boolean,
        @SerializedName("results") val results: Map<String, Any>
    )

    @SerializedName("channel")
    lateinit var channel: Channel
    @SerializedName("members")
    lateinit var members: CreateChannelMemberResponse
}
