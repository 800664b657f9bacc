/*
 * Carries the target usernames and target vchannel ids, the sending vchannel id and the message
 * content, with Gson writing each property under its snake_case key.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class ConversationTextMessagesRequestBody(@SerializedName(value = "target_usernames") val targetUsernames: List<String>?,
                                               @SerializedName(value = "target_vchannel_ids") val targetVChannelIds: List<String>?,
                                               @SerializedName(value = "from_vchannel_id") val fromVchannelId: Long,
                                               @SerializedName(value = "msg_content") val msgContent: MsgContent?)
