/*
 * Pairs an optional user with an optional channel and builds display text from them, preferring
 * channel values and falling back to the user or a string resource.
 */
package com.didi.comlab.dim.component.task.entity

import android.content.Context
import android.text.TextUtils
import com.didi.comlab.dim.component.task.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Card(val user: User?, val channel: Channel?,
                @SerializedName("inviter_uid")
                val inviterUid: String = ""
): Serializable {

    /**
     * A null channel or an empty channel avatar falls back to the user's avatar; if the user is
     * also null, the result is null.
     */
    fun getAvatarUrl(): String? = if (!TextUtils.isEmpty(channel?.avatarUrl)) channel?.avatarUrl else user?.avatarUrl

    fun displayName(): String? = if (!TextUtils.isEmpty(channel?.name)) channel?.name else user?.displayName()

    /**
     * Uses the department text only when it is non-empty; otherwise it returns the dim_task_todo
     * string.
     */
    fun displayDesc(context: Context): String? =
            if (!TextUtils.isEmpty(user?.departmentInfoStr())) user?.departmentInfoStr()
            else context.getString(R.string.dim_task_todo)

    fun displayType(context: Context): String = when (user) {
        null -> context.getString(R.string.dim_task_todo)
        else -> context.getString(R.string.dim_task_todo)
    }
}
