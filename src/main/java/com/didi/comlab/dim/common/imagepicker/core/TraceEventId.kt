/*
 * Event id strings as const val, so the compiler inlines them at each use site.
 */
package com.didi.comlab.dim.common.imagepicker.core

object TraceEventId {
    const val ALBUM_IMAGE_UPLOAD_CLICK = "Album_ImageUpload_ck"

    const val ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK = "ImageUpload_Origin_ck"

    const val ALBUM_VIDEO_UPLOAD_CLICK = "ImageUpload_Origin_ck"
}
