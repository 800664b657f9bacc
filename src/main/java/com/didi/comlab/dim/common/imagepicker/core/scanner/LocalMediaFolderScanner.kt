/*
 * Builds the folder list for a media picker from the external media store. queryMediaFolders runs
 * one query over image and video rows allowed by the configured MIME filters. It groups rows by
 * the directory holding each file and counts matching files by listing that directory on disk.
 * Optional synthetic entries come first: an all-media folder (type 1) that gathers every
 * directory's paths and counts, and a videos folder (type 3) built from a second query in
 * queryVideoFolder. queryLocalMediaFolders wraps the work in a Single that reports any exception
 * as an error.
 */
package com.didi.comlab.dim.common.imagepicker.core.scanner

import android.annotation.SuppressLint
import android.content.Context
import android.database.SQLException
import android.provider.MediaStore
import android.provider.MediaStore.Files
import android.webkit.MimeTypeMap

import com.didi.comlab.dim.common.imagepicker.core.LocalMediaFolder

import io.reactivex.Single

import java.io.File
import java.io.FilenameFilter

class LocalMediaFolderScanner(
    context: Context,
    scannerConfig: BaseScannerConfiguration
) : BaseMediaScanner(context, scannerConfig) {

    /**
     * Columns fetched per row; the loops below read only the file path and bucket display name.
     */
    private val mProjection = arrayOf(
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_MODIFIED,
        Files.FileColumns.PARENT
    )

    /**
     * The query runs at subscription time on whatever scheduler the caller chooses, and any
     * exception reaches the subscriber through onError.
     */
    @SuppressLint("CheckResult")
    override fun queryLocalMediaFolders(): Single<ArrayList<LocalMediaFolder>> {
        return Single.create<ArrayList<LocalMediaFolder>> {
            try {
                it.onSuccess(queryMediaFolders())
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    internal fun queryMediaFolders(): ArrayList<LocalMediaFolder> {
        // The combined image and video types drive both the SQL filter and the on-disk count
        // below, so a file is counted only if its extension maps to one of these types.
        val filterMimes = scannerConfig.filterImageMimes + scannerConfig.filterVideoMimes
        val selectionAndArgs = scannerConfig.getSelectionAndArgs(filterMimes)
        // A null cursor returns an empty list, with neither the all folder nor the videos folder
        // added.
        val cursor = contentResolver.query(
            queryUrl,
            mProjection,
            selectionAndArgs.first,
            selectionAndArgs.second,
            scannerConfig.getSortOrder()
        ) ?: return arrayListOf()

        val data = arrayListOf<LocalMediaFolder>()
        try {

        // Added before any directory entry so it stays first; its count and parent paths grow as
        // each new directory is found.
        var allFolder: LocalMediaFolder? = null
        if (scannerConfig.showAllFolder) {
            allFolder = LocalMediaFolder()
            allFolder.bucketName = scannerConfig.allBucketName
            allFolder.folderType = 1
            data.add(allFolder)
        }

        // Placed after the all folder and before directory entries, and left out when
        // queryVideoFolder counts no videos.
        if (scannerConfig.showVideoFolder) {
            val videoFolder = queryVideoFolder()
            if (videoFolder != null) {
                videoFolder.bucketName = scannerConfig.videosBucketName
                videoFolder.folderType = 3
                data.add(videoFolder)
            }
        }

        // Directories already handled; rows arrive sorted by date, so the first row seen in a
        // directory (the newest when descending) becomes its cover.
        val parents = hashSetOf<String>()

        while (cursor.moveToNext()) {
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            // GIFs are recognised only by a ".gif" or ".GIF" ending, and such rows are skipped
            // when showImageGif is false.
            if ((path.endsWith(".gif") || path.endsWith(".GIF")) && !scannerConfig.showImageGif) {
                continue
            }

            var bukcketName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))

            // The all folder takes this path as cover only when its current cover is a non-null
            // empty string.
            allFolder?.let {
                val cover = it.coverImagePath
                if (cover != null && cover.isEmpty()) {
                    it.coverImagePath = path
                }
            }
            val parent = File(path).parentFile
            // One folder entry per parent directory, counted by its matching files
            parent?.absolutePath?.let {
                if (parents.contains(it)) return@let
                parents.add(it)
                val folder = LocalMediaFolder()
                folder.coverImagePath = path
                folder.bucketName = bukcketName ?: ""
                folder.folderType = 2
                folder.parentPaths.add(it)
                allFolder?.parentPaths?.add(it)

                // Counts files on disk in the directory whose extension maps to an allowed MIME
                // type, for example a.jpg, b.png and notes.txt give 2. A null listing counts as 0.
                val count = parent.list(FilenameFilter { _, name ->
                    isValidMime(name, filterMimes)
                })?.size ?: 0
                folder.count += count
                allFolder?.let { all -> all.count = all.count + count }
                // A directory with no matching files gets no entry but stays in parents, so later
                // rows from it are not checked again.
                if (!data.contains(folder) && count > 0) data.add(folder)
            }
        }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close()
        }

        return data
    }

    /**
     * Runs a second query limited to the video MIME types. An SQLException or a null cursor
     * returns null, so the caller simply omits the videos entry.
     */
    private fun queryVideoFolder(): LocalMediaFolder? {
        val cursor = try {
            val selectionAndArgs = scannerConfig.getSelectionAndArgs(scannerConfig.filterVideoMimes)
            contentResolver.query(
                queryUrl,
                mProjection,
                selectionAndArgs.first,
                selectionAndArgs.second,
                scannerConfig.getSortOrder()
            ) ?: return null
        } catch (e: SQLException) {
            return null
        }
        val data = LocalMediaFolder()
        data.bucketName = scannerConfig.videosBucketName
        data.folderType = 3

        try {
        while (cursor.moveToNext()) {
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            // The first row becomes the cover, which is the newest video when sorting descending.
            if (data.coverImagePath.isEmpty()) {
                data.coverImagePath = path
            }

            val parent = File(path).parentFile
            parent?.absolutePath?.let {
                // Each directory is listed and counted once, tracked through this folder's own
                // parentPaths.
                if (!data.parentPaths.contains(it)) {
                    data.parentPaths.add(it)
                    val count = parent.list(FilenameFilter { _, name ->
                        isValidMime(
                            name,
                            scannerConfig.filterVideoMimes
                        )
                    })?.size ?: 0
                    data.count += count
                }
            }

        }
        } finally {
            cursor.close()
        }
        // A total of zero matching files means no videos folder at all.
        return if (data.count == 0) null else data
    }

    // Whether the MIME type derived from the file extension is one of the given ones
    private fun isValidMime(fileName: String, mimes: Array<String>): Boolean {
        // Uses the last dot, so "a.tar.gz" yields extension "gz"; names without a dot or
        // ending in a dot never match.
        val dotIndex = fileName.lastIndexOf(".").takeIf { it >= 0 } ?: return false
        val ext = fileName.substring(dotIndex + 1).let { if (it.isEmpty()) return false else it }
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        if (mime.isNullOrEmpty()) return false
        // Collects every entry equal to the looked-up type; any match makes the name valid.
        val additional = arrayListOf<String>()
        mimes.forEach {
            if (it == mime) {
                additional.add(it)
            }
        }
        return additional.size > 0
    }


    /**
     * Selection limits rows to media_type image or video and, when MIME filters are given, also to
     * one of those MIME types.
     */
    class MediaFolderScannerConfiguration(context: Context) :
        BaseScannerConfiguration(context) {
        override fun getSelectionAndArgs(filterMimes: Array<String>): Pair<String, Array<String>> {
            val builder = StringBuilder()
            val args = arrayListOf<String>()
            builder.append("( ")
            builder.append(Files.FileColumns.MEDIA_TYPE).append("=? ")
            args.add(Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            builder.append("OR ")
            builder.append(Files.FileColumns.MEDIA_TYPE).append("=? ")
            args.add(Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            builder.append(") ")

            // Example: filterMimes [image/png, video/mp4] gives "( media_type=? OR media_type=? )
            // AND (mime_type=? OR mime_type=? )" with args [1, 3, image/png, video/mp4]. An empty
            // array leaves only the media-type condition.
            if (filterMimes.isNotEmpty()) {
                builder.append("AND (")
                filterMimes.forEachIndexed { index, mime ->
                    builder.append(MediaStore.Images.Media.MIME_TYPE).append("=? ")
                    if (index != filterMimes.size - 1) {
                        builder.append("OR ")
                    }
                    args.add(mime)
                }
                builder.append(")")
            }

            return Pair(builder.toString(), args.toTypedArray())
        }
    }
}
