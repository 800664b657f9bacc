/*
 * Realm-stored delivery receipt for one receiver uid, whose status string starts as "sent" until
 * it is set otherwise.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageReceipt : RealmObject() {

    @SerializedName("receiver_uid")
    var receiverUid: String? = null

    @SerializedName("status")
    var status: String = "sent"
}
