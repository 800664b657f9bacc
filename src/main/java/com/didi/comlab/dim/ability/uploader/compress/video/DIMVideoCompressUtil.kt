package com.didi.comlab.dim.ability.uploader.compress.video

import android.content.Context
import android.media.MediaMetadataRetriever
import java.io.File

/**
 * Video before upload. Transcoding needs the device's media codecs, which are not part of this
 * program: the video is uploaded as it is, and the listener hears it finished.
 */
object DIMVideoCompressUtil {
    fun getCompressVideo(context: Context, videoPath: String, listener: OnVideoCompressListener): String {
        listener.onProgress(100)
        return videoPath
    }

    /** What the upload trace records of a video. */
    fun getVideoAttrsMap(file: File, taskId: String, compress: Boolean): HashMap<String, Any?> {
        val duration = try {
            MediaMetadataRetriever().run {
                try {
                    setDataSource(file.path)
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                } finally {
                    release()
                }
            }
        } catch (e: Exception) {
            null
        }
        return hashMapOf(
            "task_id" to taskId,
            "size" to file.length(),
            "duration" to duration,
            "compress" to compress
        )
    }
}
