/*
 * Realm-stored message metadata: a source string, plus a disable_markdown flag that is false until
 * set.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageMetaData : RealmObject() {

    var source: String? = null

    @SerializedName("disable_markdown")
    var disableMarkdown: Boolean = false
}
