/*
 * Carries a file's metadata as read from or written to JSON by Gson, with @SerializedName mapping
 * snake_case keys onto camelCase properties. Every parameter has a default, so Kotlin emits a
 * no-arg constructor and keys missing from the JSON keep these defaults. The var properties, such
 * as the URLs, downloadState and isCompressed, can be changed after parsing.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * url and previewUrl are nullable but default to an empty string, so readers must handle both null
 * and "".
 */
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
        var downloadState:Int=0,
        var isCompressed:Boolean=false
) {
    // Values for downloadState; its default of 0 equals UNSTART.
    companion object {
        const val UNSTART = 0
        const val DOWNLOADING = 1
        const val DOWNLOADED = 2
        const val FAILED = 3
    }
}
