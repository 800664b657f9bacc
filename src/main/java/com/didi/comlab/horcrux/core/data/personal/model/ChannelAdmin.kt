/*
 * Realm-stored profile of a channel admin, parsed from JSON by Gson.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class ChannelAdmin : RealmObject {

    constructor()

    /**
     * id has no default, so reading it before it is assigned throws.
     */
    lateinit var id: String

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    var fullname: String? = null

    var name: String? = null

    var nickname: String? = null

}
