/*
 * Holds an assistant's identity and avatar from JSON; SerializedName maps snake_case keys to
 * camelCase fields.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.annotations.SerializedName

class Assistant : Entity() {
    var id: String? = ""
    @SerializedName("display_name")
    var displayName: String = ""
    @SerializedName("avatar_url")
    var avatarUrl: String = ""
    @SerializedName("vchannel_id")
    var vchannelId: String = ""
}
