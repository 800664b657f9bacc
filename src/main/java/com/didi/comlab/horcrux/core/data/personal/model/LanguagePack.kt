/*
 * Realm-stored template text with its language key, keyed by id.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("PropertyName")
open class LanguagePack : RealmObject() {

    /**
     * It is lateinit with no default, so it must be assigned before any read or Realm write.
     */
    @PrimaryKey
    @SerializedName("id")
    lateinit var id: String

    @SerializedName("template")
    var template: String? = null

    @SerializedName("language_key")
    var languageKey: String? = null

    @SerializedName("updated_at")
    var updateAt: Long = 0
}
