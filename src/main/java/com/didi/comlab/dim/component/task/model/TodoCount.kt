package com.didi.comlab.dim.component.task.model

import com.google.gson.annotations.SerializedName

data class TodoCount(
        @SerializedName("done_count")
        val doneCount: Int,
        @SerializedName("undone_count")
        val undoneCount: Int
)
