/*
 * Reply envelope with a numeric code, an optional error message and a list of results.
 */
package com.didi.comlab.voip.network

data class BaseListResponse<T>(val code: Int,
                               val error: String?,
                               val result: List<T>)
