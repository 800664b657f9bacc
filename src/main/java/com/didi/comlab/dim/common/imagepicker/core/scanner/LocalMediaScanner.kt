/*
 * Scans the device media store for images and videos and turns each kept row into a LocalMedia,
 * and queryLocalMedias wraps the scan in an RxJava Single. If the configuration has no parent
 * folder paths yet, the scan first runs LocalMediaFolderScanner and writes the combined paths of
 * all found folders back into that configuration. The SQL selection comes from the configuration's
 * getSelectionAndArgs. MediaScannerConfiguration builds it from a media-type group plus an
 * optional OR list of MIME types. Rows are then filtered again in code by the GIF setting and by
 * whether the file's directory is one of the configured parent paths.
 */
package com.didi.comlab.dim.common.imagepicker.core.scanner

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.didi.comlab.dim.common.imagepicker.core.LocalMedia
import io.reactivex.Single
import java.io.File

class LocalMediaScanner(context: Context, scannerConfig: BaseScannerConfiguration) :
    BaseMediaScanner(context, scannerConfig) {

    @SuppressLint("CheckResult")
    override fun queryLocalMedias(): io.reactivex.Single<ArrayList<LocalMedia>> {
        // The scan runs when the Single is subscribed to. Any exception it throws, including the
        // missing-folder case, reaches the subscriber through onError instead of escaping.
        return Single.create { emitter ->
            try {
                emitter.onSuccess(queryMedias())
            } catch (ex: Exception) {
                emitter.onError(ex)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun queryMedias(): ArrayList<LocalMedia> {
        // The collected paths are stored on the shared configuration, so a later call that already
        // has paths skips the folder scan.
        if (scannerConfig.parentPaths.isEmpty()) {
            val scannerCfg =
                LocalMediaFolderScanner.MediaFolderScannerConfiguration(context)
            val scanner = LocalMediaFolderScanner(context, scannerCfg)
            val localFolders = scanner.queryMediaFolders()
            if (localFolders.isNullOrEmpty()) {
                throw IllegalArgumentException("can't get local media folder")
            } else {
                val parentPaths = ArrayList<String>()
                for (folder in localFolders) {
                    parentPaths.addAll(folder.parentPaths)
                }
                scannerConfig.setParentPaths(parentPaths)
            }
        }

        // The image and video filter lists are joined into one list. If both are empty, the
        // selection gets no MIME clause at all.
        val filterMimes =
            scannerConfig.filterImageMimes + scannerConfig.filterVideoMimes
        val selectionAndArgs = scannerConfig.getSelectionAndArgs(filterMimes)
        val cursor = contentResolver.query(
            queryUrl,
            mMediaProjection,
            selectionAndArgs.first,
            selectionAndArgs.second,
            scannerConfig.getSortOrder()
        )
        // A null cursor gives an empty list, not an error.
        return if (cursor != null) {
            val list = ArrayList<LocalMedia>()
            try {
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                // Only the exact extensions ".gif" and ".GIF" are compared, so a name such as
                // "a.Gif" is still kept.
                if (!scannerConfig.showImageGif && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
                    continue
                }
                val parentPath = File(path).parentFile ?: continue
                // The file's directory must equal a configured path exactly, so files in
                // subfolders are skipped. For example, "/x/Camera/a.jpg" is kept only if
                // "/x/Camera" is in the list.
                if (!scannerConfig.parentPaths.contains(parentPath.absolutePath)) {
                    continue
                }
                val displayName =
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))
                val mimeType =
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
                val isVideo =
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                // DURATION is read only where the projection requests it. Both must change
                // together, because getColumnIndex returns -1 for a column that is not in the
                // projection.
                val duration =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) cursor.getLong(
                        cursor.getColumnIndex(
                            MediaStore.MediaColumns.DURATION
                        )
                    ) else null
                val modifiedTime =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
                val parentPaths =
                    if (isVideo) cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)) else cursor.getString(
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    )
                val size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))

                // DATE_MODIFIED is stored in seconds, and multiplying by 1000 gives milliseconds.
                // For example, 1500000000 becomes 1500000000000.
                val media = LocalMedia(
                    path,
                    displayName,
                    mimeType,
                    isVideo,
                    duration,
                    modifiedTime * 1000,
                    size,
                    parentPaths
                )
                list.add(media)
            }
            } finally {
                cursor.close()
            }
            list
        } else {
            ArrayList()
        }
    }

    /**
     * There are two projections because the DURATION column is requested only on Q and later. The
     * column list must cover every column read in queryMedias.
     */
    private val mMediaProjection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.MediaColumns.TITLE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DURATION,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.Images.Media.DATA,
        MediaStore.Video.Media.DATA, MediaStore.MediaColumns.SIZE
    ) else arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.MediaColumns.TITLE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.Images.Media.DATA,
        MediaStore.Video.Media.DATA, MediaStore.MediaColumns.SIZE
    )

    class MediaScannerConfiguration(context: Context) : BaseScannerConfiguration(context) {
        // The result holds placeholders in the same order as the args array. For example, with
        // type 2 and filters ["image/jpeg","video/mp4"], the text is "(media_type=? ) AND
        // (mime_type=? OR mime_type=? ) " and the args are the image media-type value followed by
        // the two MIME strings.
        override fun getSelectionAndArgs(filterMimes: Array<String>): Pair<String, Array<String>> {
            val builder = StringBuilder()
            val args = ArrayList<String>()
            // The parentheses group the media-type ORs so that the later AND applies to the whole
            // group.
            builder.append("(")
            // scanner type 1: images and videos, 2: images only, 3: videos only
            when (scannerType) {
                1 -> {
                    builder.append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=? ")
                    args.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
                    builder.append("OR ")
                    builder.append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=? ")
                    args.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())

                }
                2 -> {
                    builder.append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=? ")
                    args.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())

                }
                3 -> {
                    builder.append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=? ")
                    args.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
                }
            }
            builder.append(") ")

            if (filterMimes.isNotEmpty()) {
                builder.append("AND (")
                filterMimes.forEachIndexed { index, item ->
                    builder.append("${MediaStore.MediaColumns.MIME_TYPE}=? ")
                    // Every MIME placeholder except the last is followed by "OR".
                    if (index != filterMimes.size - 1) {
                        builder.append("OR ")
                    }
                    args.add(item)
                }
                builder.append(") ")
            }
            return Pair(builder.toString(), args.toTypedArray())
        }

    }
}
