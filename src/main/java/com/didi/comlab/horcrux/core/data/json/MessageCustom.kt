/*
 * Pairs a type string with a content string whose JSON reading and writing go through
 * RawJsonAdapter.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter

data class MessageCustom(
    val type: String,
    @JsonAdapter(RawJsonAdapter::class)
    val content: String
)
