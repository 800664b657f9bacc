/*
 * Describes one shared link, and only the url is required to be non-null. ShareLinkCreateBodyInfos
 * sends these in a list.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class ShareLinkCreateBodyInfo(
    @SerializedName("url")
    val url: String,
    @SerializedName("title")
    val title: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("source_key")
    val sourceKey: String?
)
