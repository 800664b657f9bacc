/*
 * Reply envelope with a numeric code, an optional error message and a single typed result.
 */
package com.didi.comlab.voip.network

data class BaseResponse<out T>(val code: Int,
                           val error: String?,
                           val result: T)
