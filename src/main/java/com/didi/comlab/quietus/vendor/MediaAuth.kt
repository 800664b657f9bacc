/*
 * Carries a vendor credential; token() returns the Agora token or the TRTC userSig, and
 * AgoraAdapter passes it to joinChannel.
 */
package com.didi.comlab.quietus.vendor

sealed class MediaAuth {
    abstract fun token(): String?

    data class Agora(val token: String) : MediaAuth() {
        override fun token(): String? {
            return token
        }
    }

    data class TRTC(val userSig: String) : MediaAuth() {
        override fun token(): String? {
            return userSig
        }
    }
}
