package com.didi.comlab.dim.ability.uploader.network.response

import com.google.gson.annotations.SerializedName

/** Where a file of the same md5 already stands on the server, if it does. */
data class FileExistResultBody(
    val url: String?,
    val source: String?
)

/** Where to put a file in one request, and where it will be read from. */
data class FetchUploadInfoResultBody(
    @SerializedName("upload_url") val uploadUrl: String?,
    val url: String?,
    val source: String?
)

/** A multipart upload begun: its id and the host that takes the parts. */
data class InitMultipartUploadResultBody(
    @SerializedName("upload_id") val uploadId: String,
    @SerializedName("upload_host") val uploadHost: String,
    val source: String?
)

/** The signature of one part's PUT. */
data class SignRequestResultBody(
    val authorization: String,
    @SerializedName("sign_date") val signDate: String
)

/** A multipart upload completed: where the file now stands. */
data class MultipartCompleteResultBody(
    val location: String?
)
