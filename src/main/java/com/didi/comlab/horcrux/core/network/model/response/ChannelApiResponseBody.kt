/*
 * Groups two channel API response shapes: a QR code and an invitation.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.google.gson.annotations.SerializedName

object ChannelApiResponseBody {

    data class QrCode(
            val uid: String,
            @field:SerializedName("channel_id")
            val channelId: String,
            val token: String
    )

    data class Invitation(
            @field:SerializedName("inviter_uid")
            val uid: String?,
            @field:SerializedName("channel")
            val channel: Channel
    )
}
