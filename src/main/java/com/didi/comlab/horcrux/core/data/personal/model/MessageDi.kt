/*
 * Realm record keyed by id that holds a type code, a confirm flag and confirmed and unconfirmed
 * counts read from snake_case JSON keys.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MessageDi: RealmObject() {

    @PrimaryKey
    var id: String? = null
    var type: Int = 0
    var confirm: Boolean = false
    @SerializedName("unconfirm_count")
    var unconfirmedCount: Int = 0
    @SerializedName("confirm_count")
    var confirmCount: Int = 0
}
