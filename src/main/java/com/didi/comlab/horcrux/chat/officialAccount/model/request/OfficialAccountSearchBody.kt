/*
 * Request body for account search: key is sent as term, and the defaults ask for official accounts
 * only, ten from offset 0, with identical pre_tag and post_tag strings.
 */
package com.didi.comlab.horcrux.chat.officialAccount.model.request

import com.google.gson.annotations.SerializedName

class OfficialAccountSearchBody(
        @SerializedName("term") val key: String,
        val types: String = "official_account",
        val offset: Int = 0,
        val limit: Int = 10,
        @SerializedName("pre_tag") val preTag: String = "§§",
        @SerializedName("post_tag") val postTag: String = "§§"
)
