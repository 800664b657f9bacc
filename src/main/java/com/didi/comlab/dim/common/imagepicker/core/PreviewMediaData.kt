/*
 * Models an item to preview as either an image or a video. The private constructor limits the
 * subtypes to the two nested classes. Serializable lets instances be passed wherever serialization
 * is required.
 */
package com.didi.comlab.dim.common.imagepicker.core

import java.io.Serializable

sealed class PreviewMediaData private constructor(
    val id: String, val url: String, val name: String, val auth: Boolean,
    val size: Long
) : Serializable {
    /**
     * size defaults to -1 when not supplied; qrCode is the only field that can change after
     * creation.
     */
    class Image(
        id: String, url: String, name: String, auth: Boolean, size: Long = -1, val thumbnailUrl: String? = null,
        var qrCode: String? = null
    ) : PreviewMediaData(id, url, name, auth, size)

    /**
     * size uses the same -1 default, and duration and coverUrl may be null.
     */
    class Video(
        id: String, url: String, name: String, auth: Boolean, size: Long = -1, val duration: Long? = null,
        val coverUrl: String? = null
    ) : PreviewMediaData(id, url, name, auth, size)
}
