/*
 * Holds upload details parsed from JSON, mapping the upload_url, source and url keys to non-null
 * string fields.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

data class UploadInfoResponseBody(
        @SerializedName("upload_url")
        val uploadUrl: String,
        @SerializedName("source")
        val source: String,
        @SerializedName("url")
        val url: String
)
