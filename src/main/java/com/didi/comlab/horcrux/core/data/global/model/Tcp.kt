/*
 * Stores a TCP endpoint URL and key plus the expiry read from expires_in.
 */
package com.didi.comlab.horcrux.core.data.global.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class Tcp : RealmObject() {

    var url: String = ""

    var key: String = ""

    @SerializedName("expires_in")
    var expires: Long = 0

    /**
     * Prints only url and key, leaving out expires.
     */
    override fun toString(): String {
        return "{url:${url}, key:${key}}"
    }

}
