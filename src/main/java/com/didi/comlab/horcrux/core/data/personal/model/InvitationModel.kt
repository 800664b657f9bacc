/*
 * Plain Gson model, not stored in Realm, pairing an inviter uid with a channel that starts as a
 * new Channel.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

open class InvitationModel{

    @SerializedName("inviter_uid")
    var str: String? = null

    @SerializedName("channel")
    var channel: Channel = Channel()
}
