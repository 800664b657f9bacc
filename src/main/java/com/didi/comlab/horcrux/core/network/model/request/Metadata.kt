/*
 * Optional per-message settings serialized with Gson.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Gson skips null fields by default, so a null source is left out, while disable_markdown defaults
 * to false.
 */
data class Metadata(
    val source: String? = null,
    @SerializedName("disable_markdown") val disableMarkdown: Boolean = false
)
