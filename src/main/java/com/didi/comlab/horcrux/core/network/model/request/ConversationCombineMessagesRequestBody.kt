/*
 * JSON body naming target users and channels and the source channel of combined messages.
 * fromVchannelId is a Long, while every other channel id in these bodies is a String.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ConversationCombineMessagesRequestBody(
        @SerializedName("target_usernames") val targetUsernames: List<String>?,
        @SerializedName("target_vchannel_ids") val targetVChannelIds: List<String>?,
        @SerializedName("from_vchannel_id") val fromVchannelId: Long,
        @SerializedName("msg_content") val msgContent: List<MsgContent>?)
