/*
 * Meta strings plus a language key, read from the JSON key language_key.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageLanguageModel(
        val meta: List<String> = emptyList(),
        @field:SerializedName("language_key")
        val languageKey: String? = null
)
