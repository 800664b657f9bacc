/*
 * Realm object for a card carrying an inviter uid plus optional channel and user sub-objects, each
 * null until set.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class MessageCard : RealmObject() {

    @SerializedName("inviter_uid")
    var inviterUid: String? = null

    var channel: MessageCardChannel? = null

    var user: MessageCardUser? = null
}
