/*
 * Holds an author record whose snake_case JSON keys are mapped by Gson annotations, and picks one
 * name to show for it.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * workStatus and userFlag have no default value, so Kotlin callers must pass them explicitly, even
 * if only as null.
 */
data class Author(
        @SerializedName("avatar_url") val avatarUrl: String = "",
        val fullname: String = "",
        val id: String = "",
        @SerializedName("last_modified") val lastModified: Long = 0,
        val name: String = "",
        val nickname: String = "",
        val type: String = "",
        @SerializedName("work_status") val workStatus: WorkStatus?,
        @SerializedName("user_flag") val userFlag: String?,
        @SerializedName("robot_tag") val robotTag: String? = null,
        @SerializedName("robot_type") val robotType: String? = null) : Serializable {

    /**
     * Takes the first non-empty of fullname, nickname and name; for example, fullname "" with
     * nickname "Kai" yields "Kai".
     */
    fun displayName(): String = when {
        fullname.isNotEmpty() -> fullname
        nickname.isNotEmpty() -> nickname
        else -> name
    }
}
