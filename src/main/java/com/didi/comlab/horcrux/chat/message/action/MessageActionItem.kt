package com.didi.comlab.horcrux.chat.message.action

//actionDisplayName才是展示的真实文字
data class MessageActionItem(
        val actionName: String? = "",
        val iconUrl: String? = "",
        val iconResId: Int = -1,
        val actionDisplayName: String = ""
)
