/*
 * Holds a Gson-parsed shortcut with its name, avatar and session menus; each menu carries a scope
 * string that decides where it applies.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

import java.util.Date

data class AppShortcutModel(
    val name: String,
    @SerializedName("avatar_url") val avatarUrl: String,
    @SerializedName("session_menus") val menus: List<Menu>
) {
    data class Menu(
        val id: String,
        @SerializedName("application_id") val applicationId: String,
        val name: String,
        @SerializedName("action_key") val actionKey: String,
        val disabled: Boolean,
        @SerializedName("created_at") val createdAt: Date,
        val scope: String
    ) {
        /**
         * True only when scope is exactly "channel"; any other value gives false.
         */
        val isGroupApp: Boolean
            get() = scope == "channel"
    }
}
