/*
 * Builds the camera capture intent and remembers where the photo will be written, so the caller
 * can read the path back after the camera returns. getPhotoTakeIntent sets the destination, and
 * getCapturedPhoto hands its path out once and clears it, so a second call returns null until a
 * new intent is built.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object PhotoPicker {

    const val REQUEST_PREVIEW_PHOTO = 103

    const val REQUEST_TAKE_PHOTO_FROM_CAMERA = 101
    const val REQUEST_TAKE_PHOTO_FROM_GALLERY = 100
    private  var destination: File? = null

    fun getPhotoTakeIntent(context: Context): Intent {
        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val name = FileUtils.generateUniqueFilename(context)
        val localFolder =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        if(!localFolder.exists()) {
            // mkdir creates only the Camera folder itself, not any missing parent.
            localFolder.mkdir()
        }
        val localFile  = File(localFolder, "$name.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.convertFileToUriCompat(context, localFile))
        destination = localFile
        return intent
    }

    fun getCapturedPhoto(): String? {
        val path = destination?.absolutePath
        return path?.let {
            destination = null
            it
        }
    }

}
