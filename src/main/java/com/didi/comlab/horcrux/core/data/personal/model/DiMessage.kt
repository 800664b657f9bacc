/*
 * Stores in Realm a message that needs a reply. Gson fills it from JSON whose field names differ
 * from the Kotlin property names, and it holds the raw Message it refers to.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("PropertyName")
open class DiMessage : RealmObject() {

    @PrimaryKey
    @SerializedName("must_reply_message_id")
    var id: String = ""

    @SerializedName("is_reply")
    var isReplied: Boolean = false

    @SerializedName("created_ts")
    var createTs: Long = 0

    @SerializedName("from_uid")
    var uid: String = ""

    @SerializedName("message_text")
    var text: String? = ""
    /**
     * Has no SerializedName, so Gson fills it only from a JSON field literally named author.
     */
    var author: String? = null

    @SerializedName("message_key")
    var messageKey: String? = null

    @SerializedName("message_raw")
    var message: Message? = null
}
