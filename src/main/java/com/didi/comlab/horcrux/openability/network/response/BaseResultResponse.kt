package com.didi.comlab.horcrux.openability.network.response

/**
 * The sso server's reply: the payload under "result", absent when the exchange failed.
 */
data class BaseResultResponse<T>(
        val result: T? = null
)
