/*
 * Serializable channel record that Gson maps from JSON; every field defaults to an empty string or
 * zero.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Channel(
        @SerializedName("avatar_url") val avatarUrl: String = "",
        val id: String = "",
        @SerializedName("member_count") val memberCount: Int = 0,
        val name: String = "",
        val token: String = ""): Serializable
