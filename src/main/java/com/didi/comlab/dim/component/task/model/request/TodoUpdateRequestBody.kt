package com.didi.comlab.dim.component.task.model.request

import com.google.gson.annotations.SerializedName

data class TodoUpdateRequestBody(
        @SerializedName("resource_id")
        val resourceId: String,
        @SerializedName("status")
        val status: Int
)
