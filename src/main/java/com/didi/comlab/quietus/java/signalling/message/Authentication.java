/*
 * Credentials attached to messages and serialized by Gson under snake_case names; each factory
 * method fills either the token or the session key and leaves the other null.
 */
package com.didi.comlab.quietus.java.signalling.message;

import com.google.gson.annotations.SerializedName;

public class Authentication {
    public String uid;
    public String token;
    @SerializedName("session_key")
    public String sessionKey;
    /**
     * No code here sets newSessionKey or sessionKeyExpireInSeconds; they only hold values when
     * assigned elsewhere or read from JSON.
     */
    @SerializedName("new_session_key")
    public String newSessionKey;
    @SerializedName("session_key_expire_in_seconds")
    public Integer sessionKeyExpireInSeconds;

    /**
     * Private so instances come only from the two factory methods below.
     */
    private Authentication(String uid, String token, String sessionKey) {
        this.uid = uid;
        this.token = token;
        this.sessionKey = sessionKey;
    }

    public static Authentication createByToken(String uid, String token) {
        return new Authentication(uid, token, null);
    }

    public static Authentication createBySessionKey(String uid, String sessionKey) {
        return new Authentication(uid, null, sessionKey);
    }
}
