package com.didi.comlab.dim.common.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import com.didi.comlab.dim.common.camera.bean.DIMImageInfo
import com.didi.comlab.dim.common.camera.bean.DIMVideoInfo
import com.didi.comlab.dim.common.camera.data.DIMCameraParameter
import com.didi.comlab.dim.common.camera.enums.CameraErrorCode
import com.didi.comlab.dim.common.camera.listener.DIMCameraStaticConfig
import com.didi.comlab.horcrux.framework.extension.DIMAvoidOnResultHelper
import java.io.File
import java.io.FileOutputStream

/**
 * The camera module's entry: the host sets the statistics hooks that the camera screens report
 * their clicks to (none until set), and startCameraActivity takes a photo or records a video.
 * The camera itself is the device's camera app (a device is not rebuilt here): the user chooses a
 * photo or a video of at most the parameter's duration; the result is copied into the app's cache
 * and handed to the callback as a DIMImageInfo or a DIMVideoInfo (with its first frame).
 */
object DIMCameraSDK {

    var staticConfig: DIMCameraStaticConfig? = null

    fun startCameraActivity(activity: Activity, parameter: DIMCameraParameter,
                            callback: (CameraErrorCode, DIMVideoInfo?, DIMImageInfo?) -> Unit) {
        staticConfig?.onChatToolBarCameraClick()
        val video = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, parameter.duration)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        val chooser = Intent.createChooser(Intent(MediaStore.ACTION_IMAGE_CAPTURE), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(video))
        DIMAvoidOnResultHelper(activity).startForResult(chooser) { ok, data ->
            if (!ok || data == null) {
                callback(CameraErrorCode.CANCEL, null, null)
                return@startForResult
            }
            try {
                val photo = data.extras?.get("data") as? Bitmap
                val videoUri = data.data
                when {
                    photo != null -> callback(CameraErrorCode.SUCCESS, null, DIMImageInfo(savePhoto(activity, photo)))
                    videoUri != null -> callback(CameraErrorCode.SUCCESS, saveVideo(activity, videoUri), null)
                    else -> callback(CameraErrorCode.ERROR, null, null)
                }
            } catch (e: Exception) {
                callback(CameraErrorCode.ERROR, null, null)
            }
        }
    }

    private fun newFile(context: Context, suffix: String): File {
        val dir = File(context.cacheDir, "dim_camera").apply { mkdirs() }
        return File(dir, "${System.currentTimeMillis()}$suffix")
    }

    private fun savePhoto(context: Context, photo: Bitmap): String {
        val file = newFile(context, ".jpg")
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    private fun saveVideo(context: Context, uri: Uri): DIMVideoInfo {
        val videoFile = newFile(context, ".mp4")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(videoFile).use { input.copyTo(it) }
        }
        val frameFile = newFile(context, "_frame.jpg")
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoFile.absolutePath)
            val frame = retriever.frameAtTime
            if (frame != null) {
                FileOutputStream(frameFile).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        } finally {
            retriever.release()
        }
        return DIMVideoInfo(videoFile.absolutePath, frameFile.absolutePath)
    }
}
