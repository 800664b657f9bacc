/*
 * Realm-stored call details parsed from the JSON keys type, media and length; the strings default
 * to empty.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class MessageVoip : RealmObject() {

    @SerializedName("type")
    var type: String = ""

    @SerializedName("media")
    var media: String = ""

    @SerializedName("length")
    var length: Long = 0

}
