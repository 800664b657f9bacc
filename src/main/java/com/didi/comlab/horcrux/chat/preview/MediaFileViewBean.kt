/*
 * Serializable preview item data carried in fragment arguments; type defaults to non-GIF image.
 */
package com.didi.comlab.horcrux.chat.preview

import java.io.Serializable

data class MediaFileViewBean(
    val fileUrl: String,
    val id: String,
    val size: Long,
    val duration: String,
    val type: String = "image",
    val isGif: Boolean = false
) : Serializable {

}
