/*
 * Realm-stored emoji record parsed by Gson, keyed by its id, with optional metadata and
 * timestamps.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class Emoji : RealmObject() {

    /**
     * id is the primary key and has no default, so it must be set before the object is written to
     * Realm.
     */
    @SerializedName("id")
    @PrimaryKey
    lateinit var id: String

    @SerializedName("name")
    var name: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("team_id")
    var teamId: String? = null

    /**
     * Gson turns created and updated into Date values using its own date handling.
     */
    @SerializedName("created")
    var created: Date? = null

    @SerializedName("updated")
    var updated: Date? = null

}
