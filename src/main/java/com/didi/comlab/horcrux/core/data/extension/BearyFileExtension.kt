/*
 * Classifies a BearyFile by category and picks the address used to show or play it, preferring an
 * existing local copy over the remote one.
 */
package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.data.personal.model.BearyFile

import java.io.File

/**
 * A zero width or height excludes the file, even when its category is image.
 */
fun BearyFile.isImage(): Boolean = category == "image" && width != 0 && height != 0

fun BearyFile.isGif(): Boolean = isImage() && mime == "image/gif"

fun BearyFile.isVoice(): Boolean = category == "voice"

fun BearyFile.isPlayableVideo(): Boolean = category == "video" && previewUrl != null

/**
 * State 1 never needs a download, and any state other than 1 or 2 always does.
 */
fun BearyFile.isNeedDownload(): Boolean {
    return when(downloadState) {
        1 -> false
        // State 2 counts as downloaded only while the local file is complete
        2 -> File(localUrl).let { !(it.exists() && it.isFile && it.length() == size) }
        else -> true
    }
}

/**
 * If the local path is empty or has no regular file, images use url and other media use
 * previewUrl.
 */
fun BearyFile.getMediaPreviewUrl(): String? {
    if (localUrl.isNullOrEmpty()) return if(isImage()) url else previewUrl

    val localMediaFile = File(localUrl)
    if (localMediaFile.exists() && localMediaFile.isFile) return localUrl

    return if(isImage()) url else previewUrl
}

fun BearyFile.getMediaUrl(): String? {
    if (localUrl.isNullOrEmpty()) return url

    val localMediaFile = File(localUrl)
    if (localMediaFile.exists() && localMediaFile.isFile) return localUrl

    return url
}
