/*
 * Holds OAuth token data that Gson fills from snake_case JSON keys and Realm stores as one object.
 */
package com.didi.comlab.horcrux.core.data.global.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class OAuth : RealmObject() {

    @SerializedName("token_type")
    var tokenType: String = ""

    @SerializedName("access_token")
    var accessToken: String = ""

    @SerializedName("refresh_token")
    var refreshToken: String = ""

    /**
     * Stays 0 when the JSON has no expires_in, because Gson keeps the initializer's value.
     */
    @SerializedName("expires_in")
    var expiresIn: Long = 0

    @SerializedName("scope")
    var scope: String = ""

}
