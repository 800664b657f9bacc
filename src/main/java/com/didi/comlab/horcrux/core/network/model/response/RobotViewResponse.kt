/*
 * Describes a robot as mostly string properties, with snake_case JSON keys mapped to camelCase
 * names through SerializedName, plus nested Admin and Vchannel objects.
 */
package com.didi.comlab.horcrux.core.network.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code from these constructor properties. admin and vchannel have
 * no defaults, so callers must always pass them. The four nullable strings still default to empty
 * strings.
 */
@Parcelize
data class RobotViewResponse(var description: String = "",
        var category: String = "",
        @SerializedName("webhook_url")
        var webHookUrl: String? = "",
        var name: String = "",
        @SerializedName("robot_type")
        var robotType: String? = "",
        @SerializedName("vchannel_id")
        var vChannelId: String = "",
        @SerializedName("admin_id")
        var adminId: String = "",
        var id: String = "",
        @SerializedName("team_id")
        var teamId: String = "",
        var status: String = "",
        var source: String? = "",
        var messageKey: String? = "",
        @SerializedName("created_at")
        var createAt: String = "",
        @SerializedName("avatar_url")
        var avatarUrl: String = "",
        var admin: Admin,
        var vchannel: Vchannel):Parcelable
