/*
 * Realm record pairing a language key with a list of meta strings, mapped from JSON keys.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject

open class MessageLanguage : RealmObject() {
    @SerializedName("meta")
    var meta = RealmList<String>()
    @SerializedName("language_key")
    var languageKey: String? = null
}
