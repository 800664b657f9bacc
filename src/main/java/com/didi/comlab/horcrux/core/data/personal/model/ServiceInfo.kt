/*
 * Realm-stored service settings; the JSON key "message" fills the messageLimit field.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class ServiceInfo : RealmObject() {

    @SerializedName("message")
    var messageLimit: MessageLimit? = null
}
