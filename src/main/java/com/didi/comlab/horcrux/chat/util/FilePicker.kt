/*
 * Builds an intent for picking one or more local, openable files of any type, and turns the
 * returned intent into existing files. handlePickFileIntent collects URIs from both the intent
 * data and its clip data. It resolves each URI to a path through ShareUtils.getFilePath and keeps
 * only paths that point to regular files that exist. The work runs when the Single is subscribed,
 * and it fails if no file survives.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.comlab.dim.ability.logger.DIMLogger
import io.reactivex.Single
import java.io.File

object FilePicker {

    const val PICK_FILE_REQUEST_CODE = 10010
    private val logger = DIMLogger.getLogger("FilePicker")

    fun getPickFileIntent(): Intent {
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.type = "*/*"
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
        return pickIntent
    }

    fun handlePickFileIntent(context: Context, intent: Intent): Single<List<File>> {
        return Single.create<List<File>> { emitter ->
            val uris = mutableListOf<Uri>()
            val data = intent.data
            // A single pick may arrive in data and a multiple pick in clipData, so both are read.
            // A URI found in both is added twice.
            if (data != null) {
                logger.i("handle pick data from intent data:" + data)
                uris.add(data)
            }
            val clipData = intent.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    logger.i("handle pick data from clip data:" + clipData.getItemAt(i).uri)
                    uris.add(clipData.getItemAt(i).uri)
                }
            }

            val files = mutableListOf<File>()
            uris.forEach {
                val filePath = ShareUtils.getFilePath(context, it)
                logger.i("handle pick data from intent :" + filePath)
                // URIs that resolve to a null or empty path are skipped silently, with no error.
                if (!filePath.isNullOrEmpty()) {
                    val file = File(filePath)
                    if (file.exists() && file.isFile) {
                        files.add(file)
                    }
                }
            }

            // The Single fails only when no usable file remains. Partly unusable picks still
            // succeed with the files that could be resolved.
            if (files.isEmpty()) {
                emitter.onError(Throwable("can not parse pick file intent"))
            } else {
                emitter.onSuccess(files)
            }
        }
    }

}
