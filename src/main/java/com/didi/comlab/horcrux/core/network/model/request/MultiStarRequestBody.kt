/*
 * Request body for starring several items at once: a required target type, plus optional target id
 * and message key lists that default to null when omitted.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class MultiStarRequestBody(@SerializedName("target_type")
                                val targetType: String,
                                @SerializedName("target_ids")
                                val targetIds: List<String>? = null,
                                @SerializedName("message_keys")
                                val messageKeys: List<String>? = null)
