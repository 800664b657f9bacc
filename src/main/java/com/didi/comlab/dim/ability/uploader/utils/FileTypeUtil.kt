package com.didi.comlab.dim.ability.uploader.utils

import java.io.File
import java.net.URLConnection

/** The MIME type that the file's name tells, or null. */
fun File.getMimeTypeFromUrl(): String? = URLConnection.guessContentTypeFromName(name)
    ?: when (extension.lowercase()) {
        "webp" -> "image/webp"
        "heic" -> "image/heic"
        "mp4" -> "video/mp4"
        "mov" -> "video/quicktime"
        "3gp" -> "video/3gpp"
        "mkv" -> "video/x-matroska"
        "webm" -> "video/webm"
        else -> null
    }

fun isImageFile(file: File): Boolean = file.getMimeTypeFromUrl()?.startsWith("image/") == true

fun isVideoFile(file: File): Boolean = file.getMimeTypeFromUrl()?.startsWith("video/") == true
