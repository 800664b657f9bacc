/*
 * Holds string constants used as trace event ids, with one compression event and one send event
 * each for images and videos.
 */
package com.didi.comlab.dim.ability.uploader.core.config

object TraceEventId {
    const val IMAGE_UPLOAD_IMAGECOMPRESSION_CK = "pub_imageupload_imagecompression_ck"
    const val IMAGE_UPLOAD_SEND_CK = "pub_imageupload_send_ck"

    const val VIDEO_UPLOAD_VIDEOCOMPRESSION_CK = "pub_videoupload_videocompression_ck"
    const val VIDEO_UPLOAD_SEND_CK = "pub_videoupload_send_ck"
}
