/*
 * Holds optional message metadata; disable_markdown maps to disableMarkdown, which defaults to
 * false.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageMetaDataModel(
    val source: String? = null,
    @SerializedName("disable_markdown") val disableMarkdown: Boolean = false)
