/*
 * Realm object for a combined message with an id, title and content.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore

open class MessageCombine : RealmObject() {

    @SerializedName("combine_id")
    var combineId: String? = null

    var title: String? = null
    var content: String? = null

    @Ignore var messages: RealmList<Message> = RealmList()

}
