/*
 * JSON body pairing file ids with the channel ids they target. Neither list may be null.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ConversationFileMessagesRequestBody(
        @SerializedName("file_ids") val fileIds: List<String>,
        @SerializedName("target_vchannel_ids") val targetVChannelIds: List<String>)
