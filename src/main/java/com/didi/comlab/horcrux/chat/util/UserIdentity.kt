/*
 * Describes a user badge (its type, title and colors), read by Gson from snake_case keys. Equality
 * and hashing use type alone, so a set holds at most one entry per type.
 */
package com.didi.comlab.horcrux.chat.util

import com.google.gson.annotations.SerializedName

data class UserIdentity(

    @SerializedName("type")
    var type: String,

    @SerializedName("title")
    var title: String,

    @SerializedName("bg_color")
    var bgColor: String,

    @SerializedName("text_color")
    var textColor: String

) {
    override fun equals(other: Any?): Boolean {
        return type == (other as? UserIdentity)?.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "UserIdentity(type=$type, title=$title, bgColor=$bgColor, textColor=$textColor)"
    }
}
