/*
 * Realm-stored record of where, and by whom, a message was reposted, with a display label for that
 * person.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class MessageRepost : RealmObject() {

    @SerializedName("message_key")
    lateinit var messageKey: String

    @SerializedName("vchannel_id")
    var vchannelId: String? = null

    @SerializedName("channel_name")
    var channelName: String? = null

    var uid: String? = null

    var name: String? = null

    var nickname: String? = null

    var fullname: String? = null


    /**
     * The order differs from MessageReply: nickname, then fullname, then name, else "default".
     */
    fun displayName(): String = when {
        !nickname.isNullOrEmpty() -> nickname!!
        !fullname.isNullOrEmpty() -> fullname!!
        !name.isNullOrEmpty() -> name!!
        else -> "default"
    }

}
