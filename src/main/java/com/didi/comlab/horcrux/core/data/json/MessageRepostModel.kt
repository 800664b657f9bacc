/*
 * Holds a reposted message's reference, its source channel and the author's names as Gson fields,
 * where message_key is the only required value.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageRepostModel(@SerializedName("message_key") val messageKey: String,
                              @SerializedName("vchannel_id") val vchannelId: String? = null,
                              @SerializedName("channel_name") val channelName: String? = null,
                              val uid: String? = null,
                              val name: String? = null,
                              val nickname: String? = null,
                              val fullname: String? = null) {
    companion object {
        /**
         * Prefers nickname, then fullname, then name, so nickname "" with fullname "Bo" gives
         * "Bo". A null model gives the text "null", while all-empty names give "default".
         */
        fun displayName(model: MessageRepostModel?): String = when {
            model == null -> "null"
            !model.nickname.isNullOrEmpty() -> model.nickname
            !model.fullname.isNullOrEmpty() -> model.fullname
            !model.name.isNullOrEmpty() -> model.name
            else -> "default"
        } ?: "default"
    }
}
