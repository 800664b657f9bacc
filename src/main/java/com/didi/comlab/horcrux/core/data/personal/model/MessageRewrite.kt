/*
 * Realm row keyed by message key that keeps an earlier subtype and text, along with reply and
 * mentions strings that pass through RawJsonAdapter.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("PropertyName")
open class MessageRewrite : RealmObject() {

    @PrimaryKey
    lateinit var key: String
    var preSubtype: String? = null
    var preText: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var reply: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var mentions: String? = null
}
