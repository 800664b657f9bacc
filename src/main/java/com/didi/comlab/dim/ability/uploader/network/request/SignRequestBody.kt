/*
 * Body that asks the server to sign one part upload; Gson renames teamId, jsonData and isPublic,
 * while uri and method keep their property names.
 */
package com.didi.comlab.dim.ability.uploader.network.request

import com.google.gson.annotations.SerializedName

data class SignRequestBody(@field:SerializedName("team-id") val teamId: String,
                           val uri: String,
                           val method: String,
                           val params: Params,
                           @field:SerializedName("json_data") val jsonData: String,
                           @field:SerializedName("is_public")val isPublic: Boolean) {
    /**
     * Every part detail is a string; contentLength goes out as content-length.
     */
    data class Params(val partNumber: String, val uploadId: String, @field:SerializedName("content-length") val contentLength: String)
}
