package com.didi.comlab.horcrux.chat.photopick

/**
 * Data class of requesting data from MediaStore
 */
data class LocalMedia(
        var path: String,
        var name: String,
        var mime: String,
        var isVideo: Boolean,
        var duration: Long,
        var modifiedDate: Long,
        var fileSize: Long)
