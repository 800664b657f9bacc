/*
 * Holds the request bodies for channel API calls as data classes that Gson turns into JSON. The
 * @SerializedName strings fix the JSON keys, so a Kotlin property can be renamed without changing
 * what is sent. A property without the annotation is sent under its own name by Gson's default
 * naming.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

object ChannelApiRequestBody {

    /**
     * withAnnouncement falls back to false only when built from Kotlin without naming it.
     */
    data class ChannelInfo(
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("with_announcement")
        val withAnnouncement: Boolean = false)

    data class AcceptJoinInvitation(
        @SerializedName("inviter_uid")
        val inviterUid: String?,
        @SerializedName("token")
        val token: String?)

    /**
     * start and limit go out as given, with no range check here.
     */
    data class Members(
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("full")
        val full: Boolean,
        @SerializedName("start")
        val start: Int,
        @SerializedName("limit")
        val limit: Int)

    /**
     * The JSON key is owner_uid even though the property is named uid.
     */
    data class TransOwner(
        @SerializedName("owner_uid")
        val uid: String)

    /**
     * name and avatarUrl default to null, so a caller can set only the field being changed.
     */
    data class Update(
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("avatar_url")
        val avatarUrl: String? = null)
    
    /**
     * content and sticky have no annotation, so Gson sends them under their property names.
     */
    data class Announcement(
        @SerializedName("channel_id")
        val channelId: String,
        val content: String?,
        val sticky: Boolean)

    data class ShareChannelCard(
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("target_vchannel_id")
        val targetVchannelId: String?,
        @SerializedName("target_username")
        val targetUsername: String?)

    /**
     * Each flag defaults to null. adminAtAllOnly maps to admins_at_all_only and recallMessage maps
     * to allow_admin_recall_msg.
     */
    data class ModeSetting(
            @SerializedName("channel_id")
            val channelId: String,
            @SerializedName("owner_manage_only")
            val ownerManageOnly: Boolean? = null,
            @SerializedName("owner_approval")
            val ownerApproval: Boolean? = null,
            @SerializedName("admins_at_all_only")
            val adminAtAllOnly: Boolean? = null,
            @SerializedName("application_owner_approval")
            val applicationOwnerApproval: Boolean? = null,
            @SerializedName("allow_admin_recall_msg")
            val recallMessage: Boolean? = null
    )

    data class MemberRequest (
            @SerializedName("reason")
            val reason: String,
            @SerializedName("method")
            val method: String,
            @SerializedName("token")
            val token: String?
    )

    data class MembersRequest (
            @SerializedName("names")
            val names: List<String>
    )

    /**
     * token has no annotation, so it is sent under its property name.
     */
    data class ChannelInvitationCardInfo (
            @SerializedName("inviter_uid")
            val inviterUid: String?,
            val token: String?
    )
}
