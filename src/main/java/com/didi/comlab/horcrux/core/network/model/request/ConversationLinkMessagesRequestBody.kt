/*
 * JSON body for a link sent to targetVChannelIds. Every link field may be null, but the target
 * list may not.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ConversationLinkMessagesRequestBody(
        @SerializedName("uid") val uid: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("text") val text: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("target_vchannel_ids") val targetVChannelIds: List<String>)
