/*
 * Body that starts a multipart upload; Gson writes the fields as file_key and is_public.
 */
package com.didi.comlab.dim.ability.uploader.network.request

import com.google.gson.annotations.SerializedName

data class InitMultipartRequestBody(
        @field:SerializedName("file_key")
        val fileKey: String,
        @field:SerializedName("is_public")
        val isPublic: Boolean)
