/*
 * Generic envelope with code, optional message, typed data and trace_id mapped to traceId.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

data class BaseResponseAILab<T>(
        val code: Int,
        val message: String?,
        val data: T,
        @field:SerializedName("trace_id")
        val traceId: String?
)
