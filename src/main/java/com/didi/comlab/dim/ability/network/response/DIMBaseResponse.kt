/*
 * Response envelope holding a status code, optional error text and payload.
 */
package com.didi.comlab.dim.ability.network.response

data class DIMBaseResponse<out T>(

        val code: Int,

        val error: String?,

        val result: T?
)
