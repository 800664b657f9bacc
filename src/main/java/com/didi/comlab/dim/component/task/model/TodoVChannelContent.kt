package com.didi.comlab.dim.component.task.model

import com.google.gson.annotations.SerializedName

data class TodoVChannelContent(
        @SerializedName("jump_url")
        var jumpUrl: String? = null,

        @SerializedName("message")
        var message: MutableList<String> = mutableListOf()
)
