/*
 * Queries the device media store for image and video rows and turns each row into a LocalMedia,
 * delivered through an RxJava Single. When the shared scannerConfig has no parent-directory
 * indexes, queryMedias first runs a LocalMediaFolderScanner and writes the gathered indexes back
 * into that config, so later queries on the same config skip the folder scan.
 * MediaScannerConfiguration builds the SQL selection and its bound arguments from the scanner
 * type, the MIME filters and the parent indexes. queryMedias joins the image and video MIME
 * filters before asking it for that selection.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.annotation.SuppressLint
import android.content.Context
import android.provider.MediaStore
import io.reactivex.Single

class LocalMediaScanner(
        context: Context,
        scannerConfig: BaseScannerConfiguration) : BaseScanner(context, scannerConfig) {

  /**
   * Every column read by name in queryMedias must be listed here, or getColumnIndex finds no
   * column for it.
   */
  private val mProjection = arrayOf(MediaStore.MediaColumns.DATA,
                                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                                    MediaStore.MediaColumns.TITLE,
                                    MediaStore.MediaColumns.MIME_TYPE,
                                    MediaStore.MediaColumns.DURATION,
                                    MediaStore.MediaColumns.DATE_MODIFIED,
                                    MediaStore.MediaColumns.SIZE)

  @SuppressLint("CheckResult")
  override fun queryLocalMedias(): Single<ArrayList<LocalMedia>> {

    // queryMedias runs when the Single is subscribed to, on whatever scheduler the subscriber
    // picks, and any exception it throws reaches the subscriber as onError instead of escaping.
    return Single.create<ArrayList<LocalMedia>> {
      try {
        it.onSuccess(queryMedias())
      } catch (e: Exception) {
        it.onError(e)
      }
    }

  }

  private fun queryMedias(): ArrayList<LocalMedia> {
    // Only an empty index list triggers the folder scan; setIndexesOfParentDir below changes the
    // shared config, which getSelectionAndArgs then reads.
    if (scannerConfig.getIndexesOfParentDir().isEmpty()) {
      val configuration = LocalMediaFolderScanner.MediaFolderScannerConfiguration(context)
      val folders = LocalMediaFolderScanner(context, configuration).queryMediaFolders()
      if (folders.isNullOrEmpty()) {
        // Reaches the subscriber through the catch in queryLocalMedias.
        throw IllegalArgumentException("can't get local media folder")
      } else {
        val indexes = arrayListOf<Int>()
        folders.forEach {
          indexes.addAll(it.indexesOfParentDir)
        }
        scannerConfig.setIndexesOfParentDir(indexes)
      }
    }
    // The array concatenation keeps image MIMEs first, e.g. ["image/jpeg"] + ["video/mp4"] gives
    // two entries and two MIME_TYPE=? placeholders.
    val mimeFilters = scannerConfig.getFilterImageMimes() + scannerConfig.getFilterVideoMimes()
    val selectionAndArgs = scannerConfig.getSelectionAndArgs(mimeFilters)

    val cursor = contentResolver.query(queryUrl,
                                       mProjection,
                                       selectionAndArgs.first,
                                       selectionAndArgs.second,
                                       scannerConfig.getSortOrder())

    val list = arrayListOf<LocalMedia>()
    // Rows come back in scannerConfig.getSortOrder(); the list keeps that order.
    try {
    while (cursor.moveToNext()) {
      val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
      val title = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))
      val mime = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
      val isVideo = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
      val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION))
      val updateDate = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
      val size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))
      // DATE_MODIFIED is stored in seconds
      list.add(LocalMedia(path,
                          title,
                          mime,
                          isVideo,
                          duration,
                          updateDate * 1000,
                          size))
    }
    } finally {
      // Closing in finally releases the cursor even when a column read throws partway through the
      // rows.
      cursor.close()
    }
    return list
  }

  class MediaScannerConfiguration(context: Context) : BaseScannerConfiguration(context) {

    /**
     * Example: scanner type 1, filterMimes ["image/jpeg"], indexes [5, -1, 7] yield "(MEDIA_TYPE=?
     * OR MEDIA_TYPE=? ) AND (MIME_TYPE=? ) AND (parent=? OR parent=? ) " with args [image type,
     * video type, "image/jpeg", "5", "7"].
     */
    override fun getSelectionAndArgs(filterMimes: Array<String>): Pair<String, Array<String>> {
      val selection = StringBuilder()
      val selectionArgs = arrayListOf<String>()
      selection.append("(")
      // Only types 2, 1 and 3 add a media-type clause inside the opening parenthesis.
      when (getScannerType()) {
        // images only
        2 -> {
          selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? ")
          selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        }
        // images and videos
        1 -> {
          selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? ")
          selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
          selection.append("OR ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? ")
          selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        }
        // videos only
        3 -> {
          selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? ")
          selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        }
      }
      selection.append(") ")
      if (filterMimes.isNotEmpty()) {
        selection.append("AND (")
        var i = 0
        filterMimes.forEach {
          selection.append(MediaStore.MediaColumns.MIME_TYPE).append("=? ")
          // The counter stops an OR from being written after the last MIME placeholder.
          if (i != filterMimes.size - 1) {
            selection.append("OR ")
          }
          selectionArgs.add(it)
          i++
        }
        selection.append(") ")
      }


      if (getIndexesOfParentDir().isNotEmpty()) {
        selection.append("AND (")
        // Negative indexes are skipped; an OR separator is written only before a kept entry that
        // follows another kept entry.
        var parentAppended = false
        getIndexesOfParentDir().forEachIndexed { index, int ->
          if (int >= 0) {
            if (parentAppended) {
              selection.append("OR ")
            }
            selection.append("parent").append("=? ")
            parentAppended = true
            selectionArgs.add(int.toString())
          }

        }
        selection.append(") ")
      }




      // The arguments are in placeholder order: media types, then MIMEs, then parent indexes,
      // which is what query binding requires.
      return Pair(selection.toString(), selectionArgs.toTypedArray())
    }

  }

}
