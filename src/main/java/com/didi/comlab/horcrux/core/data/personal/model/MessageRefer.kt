/*
 * Realm-stored reference to another message by message_key, with a uid, nickname, fullname and
 * body stored alongside it, all nullable.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageRefer : RealmObject() {

    @SerializedName("message_key")
    var messageKey: String? = null

    var uid: String? = null

    var nickname: String? = null

    var fullname: String? = null

    var body: String? = null
}
