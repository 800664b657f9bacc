/*
 * Parses a channel's or conversation's announcement, stored as a JSON string, into an immutable
 * model using the shared Gson instance. Both parse overloads follow the same path: a null holder,
 * a null announcement or an empty string returns null without parsing. Malformed JSON is logged
 * with its input and also returns null, so callers get either a model or null and never an
 * exception.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

data class ChannelAnnouncementModel(
        @SerializedName("channel_id") val channelId: String,
        val content: String? = null,
        @SerializedName("created_at") val createTs: String = "",
        @SerializedName("read_ts") val readTs: Long = 0L,
        @SerializedName("updated_ts") val updateTs: Long = 0L,
        val sticky: Boolean = false,
        val uid: String? = null,
        val user: UserModel? = null
) {
    companion object {
        fun parse(channel: Channel?): ChannelAnnouncementModel? {
            return channel?.announcement?.takeIf { it.isNotEmpty() }?.let { input ->
                try {
                    GsonSingleton.get().fromJson(input, ChannelAnnouncementModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $input")
                    null
                }
            }
        }

        /**
         * Mirrors the Channel overload but reads Conversation.announcement.
         */
        fun parse(conversation: Conversation?): ChannelAnnouncementModel? {
            return conversation?.announcement?.takeIf { it.isNotEmpty() }?.let { input ->
                try {
                    GsonSingleton.get().fromJson(input, ChannelAnnouncementModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $input")
                    null
                }
            }
        }
    }
}
