/*
 * Gson model of a full message record holding its content, optional sender, identity keys, channel
 * position, timestamps and team.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Only content and from lack defaults, so this class has no no-argument constructor, and from may
 * be null. createdTs is a Long, while createdAt, updatedAt and vchannelSeq stay as strings.
 */
data class MsgContent(
        val content: Content,
        val from: From?,
        val key: String = "",
        val subtype: String = "",
        val text: String = "",
        @SerializedName("vchannel_id")
        val vchannelId: String = "",
        @SerializedName("vchannel_seq")
        val vchannelSeq: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("created_ts")
        val createdTs: Long = 0L,
        val id: String = "",
        @SerializedName("resource_key")
        val resourceKey: String = "",
        @SerializedName("team_id")
        val teamId: Int = 0,
        val uid: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = ""
)
