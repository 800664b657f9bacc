/*
 * Serializable record of a collected message, read by Gson from snake_case JSON keys: the
 * collection's ids and times, the channel it came from, and its target content.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field but targetMetaContent has a default, so Kotlin callers must always pass that one;
 * the Long times default to 0 and strings to empty.
 */
data class MessageBean(
    @SerializedName("collection_created_at")
    val collectionCreatedAt: Long = 0,
    @SerializedName("collection_id")
    val collectionId: String = "",
    @SerializedName("collection_uid")
    val collectionUid: String = "",
    @SerializedName("collection_updated_at")
    val collectionUpdatedAt: Long = 0,
    @SerializedName("from_vchannel_id")
    val fromVchannelId: String = "",
    @SerializedName("from_vchannel_type")
    val fromVchannelType: String = "",
    @SerializedName("from_vchannel_name")
    val fromVchannelName: String = "",
    @SerializedName("is_old_collection")
    val isOldCollection: Boolean = false,
    @SerializedName("path_id")
    val pathId: String = "",
    val subtype: String = "",
    @SerializedName("target_key")
    val targetKey: String = "",
    @SerializedName("target_meta_content")
    val targetMetaContent: TargetMetaContent,
    @SerializedName("target_source")
    val targetSource: Int = 0,
    @SerializedName("team_id")
    val teamId: String = ""
) : Serializable
