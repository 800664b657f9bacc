/*
 * Reads a user's do-not-disturb settings from the JSON string a User holds, with SerializedName
 * mapping the snake_case keys. parse returns null when the string is missing or empty, and it also
 * logs and returns null when Gson fails, so callers must handle null.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

data class UserDndModel(
        val end: String = "",
        val start: String = "",
        @SerializedName("manual_enabled") val manualEnabled: Boolean = false,
        @SerializedName("schedule_enabled") val scheduleEnabled: Boolean = false,
        val enabled: Boolean = false
) {
    companion object {
        fun parse(user: User?): UserDndModel? {
            val jsonStr = user?.dnd
            // isNullOrEmpty covers both a null user and a null dnd field.
            return if (jsonStr.isNullOrEmpty()) {
                null
            } else {
                try {
                    GsonSingleton.get().fromJson(jsonStr, UserDndModel::class.java)
                } catch (ex: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$ex, with input: $jsonStr")
                    null
                }
            }
        }
    }
}
