/*
 * Describes a team that Gson fills from JSON and Realm stores, one row per subdomain, with
 * required identity fields and optional details.
 */
package com.didi.comlab.horcrux.core.data.global.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class Team : RealmObject() {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before Gson or
     * Realm sets them.
     */
    @PrimaryKey
    @SerializedName("subdomain")
    lateinit var subdomain: String

    @SerializedName("id")
    lateinit var id: String

    @SerializedName("name")
    lateinit var name: String

    /**
     * Stays false when the JSON has no inactive field.
     */
    @SerializedName("inactive")
    var inactive: Boolean = false

    @SerializedName("description")
    var description: String? = null

    @SerializedName("created")
    var created: Date? = null

    @SerializedName("updated")
    var updated: Date? = null

    @SerializedName("plan")
    var plan: String? = null

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("home_url")
    var homeUrl: String? = null

    @SerializedName("email_domain")
    var emailDomain: String? = null

}
