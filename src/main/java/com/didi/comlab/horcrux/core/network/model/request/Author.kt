/*
 * Describes an author record that Gson maps from snake_case JSON keys to camelCase properties
 * through @SerializedName.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Most fields default to empty or zero, but workStatus and userFlag have no defaults, so every
 * constructor call must pass them, even as null.
 */
data class Author(
        @SerializedName("avatar_url")
        val avatarUrl: String = "",
        val fullname: String = "",
        val id: String = "",
        @SerializedName("last_modified")
        val lastModified: Long = 0,
        val name: String = "",
        val nickname: String = "",
        val type: String = "",
        @SerializedName("work_status")
        val workStatus: WorkStatus?,
        @SerializedName("user_flag")
        val userFlag: String?,
        @SerializedName("robot_tag")
        val robotTag: String? = null,
        @SerializedName("robot_type")
        val robotType: String? = null
)
