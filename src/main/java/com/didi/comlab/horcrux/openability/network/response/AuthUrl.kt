package com.didi.comlab.horcrux.openability.network.response

/**
 * The signed url that an sso exchange hands back.
 */
data class AuthUrl(
        val url: String? = null
)
