/*
 * Realm-stored per-conversation preferences parsed by Gson, with a nested open-method object.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class ConversationPreference : RealmObject {

    constructor()

    @SerializedName("auto_translation")
    var autoTranslation: Boolean = false

    /**
     * With no SerializedName, Gson matches the key interactable by field name, and the value
     * defaults to true.
     */
    var interactable: Boolean = true

    /**
     * Defaults to "all" when the key is absent.
     */
    @SerializedName("notification")
    var notification: String = "all"

    @SerializedName("open_method")
    var openMethod: ConversationPreferenceOpenMethod? = null

    @SerializedName("uniq_name")
    var uniqName: String? = null

}
