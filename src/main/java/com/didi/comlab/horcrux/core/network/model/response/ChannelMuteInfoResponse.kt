/*
 * Channel mute settings: a whole-channel flag plus two user lists.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.User
import com.google.gson.annotations.SerializedName

class ChannelMuteInfoResponse {
    @field:SerializedName("entire")
    var entire: Boolean= false
    /**
     * The JSON key speakers fills whiteList, and mute_members fills blackList.
     */
    @field:SerializedName("speakers")
    var whiteList : List<User> = listOf()
    @field:SerializedName("mute_members")
    var blackList: List<User> = listOf()
}
