/*
 * Realm-stored user who reacted, with id as the primary key. The name fields default to empty
 * strings rather than null, while avatar_url may stay null.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MessageReactionAuthor : RealmObject() {

    @PrimaryKey
    var id: String = ""

    var name: String = ""

    var nickname: String = ""

    var fullname: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

}
