/*
 * Holds a form url, two form bodies and a freeze flag that defaults to false; form and staticForm
 * are read and written through RawJsonAdapter instead of Gson's default handling.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class MessageInteractionModel (
        @field:SerializedName("form_url")
        val url: String? = null,
        @field:JsonAdapter(RawJsonAdapter::class)
        var form: String? = null,
        @field:JsonAdapter(RawJsonAdapter::class)
        @field:SerializedName("static_form")
        var staticForm: String? = null,
        @field:SerializedName("freeze")
        var freeze: Boolean = false
)
