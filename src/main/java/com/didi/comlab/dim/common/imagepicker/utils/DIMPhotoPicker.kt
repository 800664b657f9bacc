/*
 * Builds a camera capture intent that writes into DCIM/Camera and keeps the target file in one
 * shared field, so its path can be read back once after the camera returns. getPhotoTakeIntent
 * must run before getCapturedPhoto. Names join the app label and a timestamp. The file is shared
 * through a FileProvider URI on API 24 and up, and as a plain file URI below that.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Helper class to wrap up interaction with gallery or camera for getting photo
 */
object DIMPhotoPicker {

    /**
     * Holds only one pending capture, so a second getPhotoTakeIntent overwrites the first target.
     */
    private var destination: File? = null

    const val REQUEST_TAKE_PHOTO_FROM_GALLERY = 100
    const val REQUEST_TAKE_PHOTO_FROM_CAMERA = 101
    const val REQUEST_PREVIEW_PHOTO = 103

    fun getPhotoTakeIntent(context: Context): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val filename = generateUniqueFilename(context)

        val mediaStorageDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera")

        // mkdir creates only the last directory level, and its result is ignored.
        if (!mediaStorageDir.exists()) mediaStorageDir.mkdir()

        val file = File(mediaStorageDir, "$filename.jpg")
        // If conversion fails, the extra is null but the destination is still recorded.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, convertFileToUriCompat(context, file))
        destination = file
        return intent
    }

    fun getCapturedPhoto(): String? {
        // Returns the path once and then clears it, so a second call gives null.
        val path = destination?.absolutePath ?: return null
        destination = null
        return path
    }

    private fun generateUniqueFilename(context: Context): String {
        // Uses "HH" (24-hour), so a morning and an evening shot at the same clock time get
        // different names.
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
        // Two captures within the same second get the same name and the same file.
        return String.format(
                "%s_%s",   // Put app name in there
                getAppName(context),
                sdf.format(Date()))
    }

    private fun getAppName(context: Context): String {
        return try {
            val packageManager = context.packageManager

            val applicationInfo = packageManager.getPackageInfo(context.packageName, 0).applicationInfo
            // If labelRes is 0, getString throws, so the catch yields an empty name and the
            // filename starts with an underscore.
            val labelRes = applicationInfo.labelRes
            context.resources.getString(labelRes)
        } catch (e: Exception) {
            ""
        }
    }

    fun convertFileToUriCompat(context: Context, file: File): Uri? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws when no provider with this authority covers the path, and
                // the catch then returns null.
                FileProvider.getUriForFile(context, context.applicationInfo.processName + ".fileProvider", file)
            } else {
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
    }
}
