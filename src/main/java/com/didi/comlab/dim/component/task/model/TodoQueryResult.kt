package com.didi.comlab.dim.component.task.model

import com.google.gson.annotations.SerializedName

class TodoQueryResult(
        @SerializedName("items")
        val items: MutableList<Todo>,
        @SerializedName("total_count")
        val totalCount: Int,
        @SerializedName("page_size")
        val pageSize: Int,
        @SerializedName("current_page")
        val currentPage: Int) {
    /**
     * True while currentPage is below the ceiling of totalCount / pageSize: 25 items at 10 per
     * page make 3 pages, so page 2 has more and page 3 does not.
     */
    fun hasMore() = currentPage < totalCount / pageSize + if (totalCount % pageSize != 0) 1 else 0
}
