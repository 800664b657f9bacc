/*
 * Gson-mapped record of one mentioned user, with snake_case JSON keys renamed to camelCase
 * properties.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and absent fields
 * start as empty strings or false.
 */
data class Mention(
        val fullname: String = "",
        @SerializedName("has_read")
        val hasRead: Boolean = false,
        val name: String = "",
        val nickname: String = "",
        val uid: String = "",
        @SerializedName("user_type")
        val userType: String = "",
        val all: Boolean = false
)
