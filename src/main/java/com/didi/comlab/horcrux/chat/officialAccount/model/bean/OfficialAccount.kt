/*
 * Holds one official account parsed from JSON, mapping snake_case keys through SerializedName;
 * each property defaults to an empty string and only fullName is nullable.
 */
package com.didi.comlab.horcrux.chat.officialAccount.model.bean

import com.google.gson.annotations.SerializedName

data class OfficialAccount(
        val id: String = "",
        @SerializedName("vchannel_id") val vchannelId: String = "",
        val type: String = "",
        val name: String = "",
        @SerializedName("fullname") val fullName: String? = "",
        @SerializedName("avatar_url") val avatarUrl: String = "",
        val email: String = ""
)
