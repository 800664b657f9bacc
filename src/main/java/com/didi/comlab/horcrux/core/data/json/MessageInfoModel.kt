/*
 * Maps of users, robots and channels keyed by string, plus Chinese and English text; all four
 * fields may be null.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageInfoModel(
        val users: Map<String, UserModel>?,
        val robots: Map<String, UserModel>?,
        val channels: Map<String, ChannelModel>?,
        val text: TextInternationalModel?
) {
    data class TextInternationalModel(
            @field:SerializedName("zh-CN")
            val zh: String?,
            val en: String
    )
}
