/*
 * Gson model for a search reply, with optional message and file sections that each carry an item
 * list plus total, limit and offset paging counts.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName

data class SearchResponseBody(
    @SerializedName("messages") val messages: Messages?,
    @SerializedName("files") val files: Files?
) {
    open class SearchResponseBaseBody(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("limit") val limit: Int = 0,
        @SerializedName("offset") val offset: Int = 0
    )

    /**
     * As a data class, its equals, hashCode and copy cover only items, not the inherited paging
     * counts.
     */
    data class Messages(
        @SerializedName("items") val items: ArrayList<Message>
    ): SearchResponseBaseBody()

    data class Files(
        @SerializedName("items") val items: ArrayList<Message>
    ): SearchResponseBaseBody()
}
