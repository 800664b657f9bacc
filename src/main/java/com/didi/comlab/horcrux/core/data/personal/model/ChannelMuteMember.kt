/*
 * Realm-stored member entry for a channel mute list, parsed by Gson with an explicit JSON key on
 * every field.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class ChannelMuteMember: RealmObject() {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("vchannel_id")
    var vchannelId: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("fullname")
    var fullName: String = ""

    @SerializedName("nickname")
    var nickName: String = ""

    /**
     * Strings default to empty rather than null when a key is missing.
     */
    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("job")
    var job: String = ""

    @SerializedName("is_admin")
    var isAdmin: Boolean = false

    /**
     * lastModified is a Long and stays 0 when the key is absent.
     */
    @SerializedName("last_modified")
    var lastModified: Long = 0
}
