/*
 * Request bodies for conversation API calls. Gson serializes each data class to JSON under its
 * @SerializedName keys, so renaming a Kotlin property does not change the wire format.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

object ConversationApiRequestBody {

    /**
     * Only vchannelId is required. Every other field defaults to null, so a caller can set just
     * the fields it changes.
     */
    data class Update(@SerializedName("vchannel_id") val vchannelId: String,
                      @SerializedName("hide_ts") val hideTs: Long? = null,
                      @SerializedName("is_pinned") val pinned: Boolean? = null,
                      @SerializedName("preference") val preference: JsonObject? = null,
                      @SerializedName("read_later") val readLater: Boolean? = null)

    data class UserInfo(@SerializedName("user_ids") val userIds: List<String>)

    data class MarkRead(val key: String, @SerializedName("unread_count") val unreadCount: Int)

    data class Sync(@SerializedName("vchannel") val vchannel: VChannel) {
        companion object {
            /**
             * Nests the paging values one level down: create(50L, 10L, 20) serializes as
             * {"vchannel":{"before_ts":50,"since_ts":10,"limit":20}}.
             */
            fun create(beforeTs: Long?, sinceTs: Long?, limit: Int): Sync
                    = Sync(VChannel(beforeTs, sinceTs, limit))
        }

        data class VChannel(@SerializedName("before_ts") val beforeTs: Long?,
                            @SerializedName("since_ts") val sinceTs: Long?,
                            @SerializedName("limit") val limit: Int)
    }

    data class Block(@SerializedName("vchannel_id") val vchannelId: String,
                     @SerializedName("block_action") val blockAction: String)
}
