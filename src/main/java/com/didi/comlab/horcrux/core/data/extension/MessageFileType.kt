/*
 * String constants naming the image and video file types.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessageFileType {
    const val IMAGE = "image"
    const val VIDEO = "video"
}
