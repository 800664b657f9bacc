package com.didi.comlab.dim.component.task.model.request

import com.google.gson.annotations.SerializedName

/**
 * All fields except resourceId are nullable and may be sent as null.
 */
data class TodoCreateRequestBody(
        @SerializedName("resource_id")
        val resourceId: String,
        @SerializedName("title")
        val title: String?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("origin_type")
        val originType: String?,
        @SerializedName("origin_name")
        val originName: String?
)
