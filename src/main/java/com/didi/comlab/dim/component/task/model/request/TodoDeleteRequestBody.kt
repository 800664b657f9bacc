package com.didi.comlab.dim.component.task.model.request

import com.google.gson.annotations.SerializedName

data class TodoDeleteRequestBody(
        @SerializedName("resource_id")
        val resourceId: String
)
