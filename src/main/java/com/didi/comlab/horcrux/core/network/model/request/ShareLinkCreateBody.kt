/*
 * Request body for sharing a link to several virtual channels. The url, source key and target ids
 * are required, while title, text and image may be null.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class ShareLinkCreateBody(
        @SerializedName("url")
        val url: String,
        @SerializedName("title")
        val title: String?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("source_key")
        val sourceKey: String,
        @SerializedName("target_vchannel_ids")
        val targetVChannelIds: List<String>
)
