/*
 * Holds user strings that default to empty; Gson renames avatarUrl and userFlag to snake_case
 * keys.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * departmentInfo has no default and may be null; DepartmentInfo resolves from this package without
 * an import.
 */
data class User(
        @SerializedName("avatar_url")
        val avatarUrl : String = "",
        val departmentInfo: List<DepartmentInfo>?,
        val fullname: String = "",
        val id: String = "",
        val name: String = "",
        val nickname: String = "",
        @SerializedName("user_flag")
        val userFlag: String = ""
)
