/*
 * Generic envelope: status code, optional error text, typed result payload.
 */
package com.didi.comlab.horcrux.core.network.model.response

data class BaseResponse <T> (
        val code: Int,
        val error: String?,
        val result: T
)
