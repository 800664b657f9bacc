package com.didi.comlab.horcrux.openability.network.response

/**
 * The jump server's reply: the payload under "data".
 */
data class BaseDataResponse<T>(
        val data: T
)
