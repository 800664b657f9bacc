/*
 * Realm-stored description of how a conversation opens: a type defaulting to "default" plus
 * optional PC and app URLs.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class ConversationPreferenceOpenMethod : RealmObject {

    constructor()

    var type: String = "default"

    @SerializedName("pc_url")
    var pcUrl: String? = null

    @SerializedName("app_url")
    var appUrl: String? = null

}
