/*
 * Realm record holding the maximum message length, read from message_max_length, which defaults to
 * 0.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageLimit: RealmObject() {
    @SerializedName("message_max_length")
    var messageMaxLength: Int = 0
}
