/*
 * Holds an official account returned by search, with Gson mapping snake_case JSON keys onto
 * camelCase properties; channelAllow and isMember are only writable inside the class or through
 * reflection.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OfficialAccount : Entity(), Serializable {

    @SerializedName("channel_allow")
    var channelAllow = false
        private set

    @SerializedName("is_member")
    var isMember = false
        private set

    var name = ""
    @SerializedName("vchannel_id")
    var vchannelId = ""
    @SerializedName("avatar_url")
    var avatarUrl = ""
    val id = ""
    val email = ""
    @SerializedName("fullname")
    var fullName = ""
    val type = ""

}
