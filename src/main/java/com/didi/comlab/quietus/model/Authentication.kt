package com.didi.comlab.quietus.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The credentials a signalling message carries: a login token or a session key; a login response
 * hands back a new session key and when it expires.
 */
class Authentication : Serializable {
    var uid: String? = null

    var token: String? = null

    @SerializedName("session_key")
    var sessionKey: String? = null

    @SerializedName("new_session_key")
    var newSessionKey: String? = null

    @SerializedName("session_key_expire_in_seconds")
    var sessionKeyExpireInSeconds: Int? = null
}
