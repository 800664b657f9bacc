/*
 * Serves a WebView file-chooser request by opening one system chooser that offers both content
 * picking and camera capture, then passes the chosen URIs back to the page's callback. chooseFile
 * narrows the MIME type, prepares a timestamped capture file and its URI, and builds the chooser
 * with createChooseIntent. It then starts the chooser through DIMAvoidOnResultHelper, whose result
 * lambda either cancels with null or hands off to handleChooseFileResult. The capture URI is
 * shared by both paths, so a photo written by the camera is returned even when the result Intent
 * carries no data.
 */
package com.didi.comlab.horcrux.openability.util

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.framework.extension.DIMAvoidOnResultHelper
import com.didi.comlab.horcrux.openability.R
import java.io.File

object WebFileHelper {

    private val mLogger: DIMLogger = DIMLogger.getLogger("WebFileHelper")

    private const val DIR_CAPTURE_PICTURE_NAME = "AbilityImages"

    fun chooseFile(
        activity: AppCompatActivity,
        fileChooserParams: WebChromeClient.FileChooserParams,
        filePathCallback: ValueCallback<Array<Uri>>
    ) {
        val uri: Uri
        var mimeType = "*/*"

        if (fileChooserParams.acceptTypes.isNotEmpty()) {
            mLogger.i("web file chooser params:${fileChooserParams.acceptTypes.contentToString()}")
            // only images are accepted: offer images only
            if (null == fileChooserParams.acceptTypes.find { !it.contains("image") }) {
                mimeType = "image/*"
            }
        }
        mLogger.i("choose file by webview with mime:${mimeType}")
        val capturePictureDir =
            File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), DIR_CAPTURE_PICTURE_NAME)
        if (!capturePictureDir.exists()) {
            capturePictureDir.mkdirs()
        }

        // The name uses the current milliseconds, so each call gets a fresh file whose length
        // stays 0 until a camera app writes to it.
        val captureFile = File(capturePictureDir, "IMG_${System.currentTimeMillis()}.jpg")
        // Above API 23 the file is exposed through the FileProvider authority formed from the
        // package name plus ".fileProvider", because plain file URIs handed to other apps are
        // refused on newer releases. Older releases pass a plain file URI.
        uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                activity,
                activity.packageName.toString() + ".fileProvider",
                captureFile
            )
        } else {
            Uri.fromFile(captureFile)
        }

        val chooseIntent = createChooseIntent(activity, uri, mimeType)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Lets the receiving apps read the content URIs carried by the chooser Intent.
            chooseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        DIMAvoidOnResultHelper(activity).startForResult(chooseIntent) { _, data ->
            // No picked content and an unwritten capture file means nothing was chosen.
            if (data?.dataString.isNullOrEmpty() && data?.clipData == null && captureFile.length() == 0L) {
                filePathCallback.onReceiveValue(null)
            } else {
                handleChooseFileResult(data, uri, filePathCallback)
            }
        }
    }

    private fun createChooseIntent(
        activity: AppCompatActivity,
        captureFileUri: Uri,
        mimeType: String
    ): Intent {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Creates one capture Intent per installed camera activity, each pinned to that component
        // and carrying the same EXTRA_OUTPUT URI, so whichever app is picked writes into
        // captureFile.
        val supportedCaptureApps = activity.packageManager
            .queryIntentActivities(captureIntent, 0)
            .asIterable()
            .map { info ->
                Intent(captureIntent).apply {
                    component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    setPackage(info.activityInfo.packageName)
                    putExtra(MediaStore.EXTRA_OUTPUT, captureFileUri)
                }
            }.toTypedArray()

        val chooseIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
        }
        val chooserIntent =
            Intent.createChooser(chooseIntent, activity.getString(R.string.ability_select_image)).apply {
                // EXTRA_INITIAL_INTENTS lists the camera apps alongside the content-picker targets
                // in the same chooser.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, supportedCaptureApps)
            }
        return chooserIntent
    }

    private fun handleChooseFileResult(
        data: Intent?,
        captureTempFileUri: Uri,
        callback: ValueCallback<Array<Uri>>
    ) {
        // The list starts with the capture URI so that a camera result with no returned data still
        // reports the photo.
        val results = mutableListOf<Uri>(captureTempFileUri)
        data?.let {
            val dataString: String? = it.dataString
            val clipData = it.clipData
            // Multiple selections arrive in clipData and replace the capture URI.
            if (clipData != null) {
                results.clear()
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    val uri: Uri = item.uri
                    results.add(uri)
                }
            }
            // A non-empty dataString is applied last, so it overrides clipData and the result
            // becomes that single URI.
            if (!dataString.isNullOrEmpty()) {
                results.clear()
                results.add(Uri.parse(dataString))
            }
        }
        // The list can be empty only when clipData held zero items and dataString was empty; in
        // that case the callback receives null.
        if (results.isNotEmpty()) {
            callback.onReceiveValue(results.toTypedArray())
        } else {
            callback.onReceiveValue(null)
        }
    }

}
