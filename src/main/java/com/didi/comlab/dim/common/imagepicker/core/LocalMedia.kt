/*
 * Describes one media file by path, type, size and modification time; only duration is mutable and
 * nullable.
 */
package com.didi.comlab.dim.common.imagepicker.core

data class LocalMedia(
    val path: String,
    val name: String,
    val mime: String,
    val isVideo: Boolean,
    var duration: Long?,
    val modifiedDate: Long,
    val size: Long,
    val thumbnailUrl: String? = null
)
