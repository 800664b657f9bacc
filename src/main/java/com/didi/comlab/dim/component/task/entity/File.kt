/*
 * Holds one file record whose snake_case JSON keys map to fields through Gson's SerializedName
 * annotations. Predicates classify the record by category, size and mime type, and
 * getResizeImageUrl combines them to choose a display address or null.
 */
package com.didi.comlab.dim.component.task.entity

import android.webkit.URLUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class File(
    val category: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    val deleted: Boolean = false,
    val description: String = "",
    val duration: Long = 0,
    @SerializedName("file_md5")
    val fileMd5: String = "",
    val height: Int = 0,
    val id: String = "",
    val inactive: Boolean = false,
    @SerializedName("is_public")
    val isPublic: Boolean = false,
    val key: String = "",
    val mime: String = "",
    var name: String = "",
    val orientation: Int = 0,
    val original: Boolean = false,
    @SerializedName("resource_key")
    val resourceKey: String = "",
    val size: Long = 0,
    val source: String = "",
    val summary: String = "",
    @SerializedName("team_id")
    val teamId: String = "",
    val title: String = "",
    val type: String = "",
    val uid: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("upload_zone")
    val uploadZone: String = "",
    var url: String? = "",
    val width: Int = 0,
    @SerializedName("preview_key")
    val previewKey: String = "",
    @SerializedName("preview_url")
    var previewUrl: String? = "",
    var imageUrl: String? = null,
    @SerializedName("star_id")
    var starId: String? = null,
    var localUrl: String? = null,
    var downloadState: Int = UNSTART,
    var isCompressed: Boolean = false
) : Serializable {

    companion object {
        /**
         * Values for downloadState; a new record starts at UNSTART.
         */
        const val UNSTART = 0

        const val DOWNLOADING = 1

        const val DOWNLOADED = 2

        const val FAILED = 3
    }

    /**
     * Zero width or height rules out an image, and isGif inherits that check.
     */
    fun isImage(): Boolean = category == "image" && width != 0 && height != 0

    fun isGif(): Boolean = isImage() && mime == "image/gif"

    fun isVoice(): Boolean = category == "voice"

    /**
     * previewUrl defaults to an empty string, so only an explicit null makes a video unplayable.
     */
    fun isPlayableVideo(): Boolean = category == "video" && previewUrl != null

    /**
     * Any non-whitespace character in summary marks a snippet.
     */
    fun isSnippetFile(): Boolean = !summary.isBlank()

    fun getResizeImageUrl(): String? {
        return when {
            // Non-http(s) or null url gives null before any type check, so videos also need a
            // network url.
            !URLUtil.isNetworkUrl(url) -> null
            isPlayableVideo() -> previewUrl
            // Example: a 2 MB PNG with any other source returns url plus
            // "?x-s3-process=image/resize,p_30"; at 1,048,575 bytes it returns null.
            isImage() && !isGif() && size >= 1024 * 1024 -> {
                if (source == "internal/dchat-md") {
                    null
                } else {
                    "$url?x-s3-process=image/resize,p_30"
                }
            }
            else -> null
        }
    }
}
