/*
 * Gson-mapped record of one mentioned user, with a helper choosing the name to show.
 */
package com.didi.comlab.dim.component.task.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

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
): Serializable {

    /**
     * Prefers fullname, then nickname; with both empty it returns name, which may itself be empty.
     */
    fun displayName() = when {
        fullname.isNotEmpty() -> fullname
        nickname.isNotEmpty() -> nickname
        else -> name
    }
}
