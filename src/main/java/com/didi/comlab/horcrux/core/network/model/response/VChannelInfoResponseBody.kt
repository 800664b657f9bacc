/*
 * Describes one conversation parsed from JSON with its optional channel, user or robot, like
 * VChannelResponse but holding a VChannelResponseBody.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Robot
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.google.gson.annotations.SerializedName

/**
 * The user key fills member here, unlike the user field in VChannelResponse.
 */
data class VChannelInfoResponseBody(
        @SerializedName("vchannel")
        val vchannel: VChannelResponseBody,
        @SerializedName("channel")
        val channel: Channel?,
        @SerializedName("user")
        val member: User?,
        @SerializedName("robot")
        val robot: Robot?
)
