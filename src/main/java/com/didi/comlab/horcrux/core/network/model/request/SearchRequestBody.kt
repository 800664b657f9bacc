/*
 * Builds search request bodies whose types field is a comma-joined list of result types. Callers
 * use createCustomQuery, or createVChannelMessageAndFileQuery, which fixes the message and file
 * types and turns on cursor paging. The constructor can also take a prebuilt types string
 * directly.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class SearchRequestBody(
        @SerializedName("term")
        val term: String,
        @SerializedName("vchannel_id")
        val vchannelId: String?,
        @SerializedName("types")
        val types: String,
        @SerializedName("from_uid")
        val fromUid: String?,
        @SerializedName("use_cursor")
        val useCursor: Boolean?,
        @SerializedName("cursor")
        val cursor: String?,
        @SerializedName("time_cursor")
        val timeCursor: String?
) {
    /**
     * Type names accepted in the types string. The factory below passes the same values as string
     * literals.
     */
    companion object {
        const val MESSAGE = "message"
        const val FILE = "file"
        const val USER = "user"
        const val VCHANNEL = "vchannel"
        const val GROUP = "group"

        fun createVChannelMessageAndFileQuery(term: String, vchannelId: String): SearchRequestBody {
            return createCustomQuery(term = term, vchannelId = vchannelId, typeArray = arrayOf("message", "file"),
                    fromUid = null, useCursor = true, cursor = null, timeCursor = null)
        }

        fun createCustomQuery(term: String, vchannelId: String = "", typeArray: Array<String>,
                              fromUid: String? = "", useCursor: Boolean? = null,
                              cursor: String? = null, timeCursor: String? = null): SearchRequestBody {
            // A single type is used as is. With several, each type is followed by a comma, so
            // ["message", "file"] gives "message,file," and an empty array gives an empty string.
            val types = StringBuilder().apply {
                if (typeArray.size == 1) {
                    append(typeArray[0])
                } else {
                    for (type in typeArray) {
                        append(type)
                        append(",")
                    }
                }
            }.toString()

            return SearchRequestBody(term = term, vchannelId = vchannelId,
                    types = types, fromUid = fromUid, useCursor = useCursor,
                    cursor = cursor, timeCursor = timeCursor
            )
        }
    }
}
