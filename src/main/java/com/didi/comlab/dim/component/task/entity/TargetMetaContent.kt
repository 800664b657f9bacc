/*
 * Carries a target's metadata: nested content and sender, plus channel, time, team and user
 * fields, mapped from snake_case JSON keys.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Content and from have no defaults and may be null, so callers pass them explicitly and must
 * null-check them.
 */
data class TargetMetaContent(
    val content: Content?,
    val from: From?,
    val key: String = "",
    val subtype: String = "",
    val text: String = "",
    @SerializedName("vchannel_id") val vchannelId: String = "",
    @SerializedName("vchannel_seq") val vchannelSeq: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("created_ts") val createdTs: Long = 0,
    val id: String = "",
    @SerializedName("resource_key") val resourceKey: String = "",
    @SerializedName("team_id") val teamId: Int = 0,
    val uid: String = "",
    @SerializedName("updated_at") val updatedAt: String = ""
): Serializable
