/*
 * Gson maps this class from the server's JSON for one virtual channel's state. It carries the read
 * position, unread and mention counters, hide and pin flags, recent messages and sequence numbers.
 * @SerializedName maps snake_case keys; other fields match by name. Gson builds it through the
 * no-argument constructor, so any key missing from the JSON keeps the default written here.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class VChannelResponseBody {
    var category: String? = null
    var type: String? = null
    var name: String? = null
    @SerializedName("read_ts")
    var readTs: Long = 0
    @SerializedName("target_uid")
    var targetUid: String? = null
    @SerializedName("unread_count")
    var unreadCount: Int = 0
    @SerializedName("mention_me_count")
    var mentionMeCount: Int = 0
    @SerializedName("mention_all_count")
    var mentionAllCount: Int = 0
    @SerializedName("read_later")
    var readLater: Boolean = false
        /**
         * The private setter means only reflection-based deserialization can fill this; Kotlin
         * callers can only read it.
         */
        private set
    /**
     * Read through RawJsonAdapter instead of Gson's default string handling.
     */
    @JsonAdapter(RawJsonAdapter::class)
    var preference: String? = null
        private set
    @SerializedName("hide_ts")
    var hideTs: Long = 0
    @SerializedName("vchannel_id")
    lateinit var vchannelId: String
    @SerializedName("is_pinned")
    var pinned: Boolean = false
    val messages: MutableList<Message> = mutableListOf()
    @SerializedName("name_en")
    var nameEn: String? = null
    @SerializedName("avatar_url")
    var avatarUrl: String? = null
    @SerializedName("oldest_unread_message_key")
    var oldestUnreadMessageKey: String? = null
    @SerializedName("oldest_unread_message_seq")
    var oldestUnreadMessageSeq: Long = -1
    @SerializedName("opposite_read_seq")
    var oppositeReadSeq: Long = -1
    @SerializedName("opposite_read_ts")
    var oppositeReadTs: Long = -1
    @SerializedName("vchannel_seq")
    var vchannelSeq: Long = -1
}
