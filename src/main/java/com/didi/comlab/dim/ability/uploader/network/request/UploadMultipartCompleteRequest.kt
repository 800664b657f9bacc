/*
 * Body that completes a multipart upload, with each part's number and etag under part_etags; the
 * Part fields keep their Kotlin names, partNumber and etag.
 */
package com.didi.comlab.dim.ability.uploader.network.request

import com.google.gson.annotations.SerializedName

class UploadMultipartCompleteRequest(
        @field:SerializedName("file_key")
        val fileKey: String,
        @field:SerializedName("upload_id")
        val uploadId: String,
        @field:SerializedName("is_public")
        val isPublic: Boolean,
        @field:SerializedName("part_etags")
        val parts: List<Part>) {
    
    data class Part(val partNumber: Int, val etag: String)
    
}
