/*
 * Builds the album list for a media picker from the platform media store. queryLocalMediaFolders
 * runs queryMediaFolders inside an RxJava Single. That method queries rows matching the configured
 * image and video MIME types and groups them by parent directory, optionally preceded by an
 * all-media folder and by a video folder built by queryVideoFolder. Folder sizes come from listing
 * each directory on disk and counting files whose extension maps, through isValidMime, to a wanted
 * MIME type, not from counting cursor rows. MediaFolderScannerConfiguration supplies the SQL
 * selection those queries use.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.annotation.SuppressLint
import android.content.Context
import android.database.SQLException
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.didi.comlab.horcrux.core.log.Herodotus
import io.reactivex.Single
import java.io.File

/**
 * Scans the local media store for folders that contain images and videos.
 */
class LocalMediaFolderScanner(context: Context, scannerConfig: BaseScannerConfiguration) : BaseScanner(context, scannerConfig) {

    /**
     * Both queries share these columns, and the loops look up DATA, BUCKET_DISPLAY_NAME and PARENT
     * by name, so those three must stay in the projection.
     */
    private val mProjection = arrayOf(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                                      MediaStore.Files.FileColumns.DATA,
                                      MediaStore.Images.ImageColumns.DATE_MODIFIED,
                                      MediaStore.Files.FileColumns.PARENT)

    @SuppressLint("CheckResult")
    override fun queryLocalMediaFolders(): Single<ArrayList<LocalMediaFolder>> {
        // Any exception from the scan, including a failed query, reaches subscribers through
        // onError instead of being thrown, and the work runs on whatever scheduler the caller
        // subscribes on.
        return Single.create { em ->
            try {
                val localMediaFolders = queryMediaFolders()
                em.onSuccess(localMediaFolders)
            } catch (ex: Exception) {
                em.onError(ex)
            }
        }
    }

    /**
     * Get the media folders.
     */
    @Suppress("DEPRECATION")
    internal fun queryMediaFolders(): ArrayList<LocalMediaFolder> {
        // The two filter arrays are joined so that the query and the per-directory file count
        // accept the same MIME set.
        val mimeTypes = scannerConfig.getFilterImageMimes() + scannerConfig.getFilterVideoMimes()
        val queryCondition = scannerConfig.getSelectionAndArgs(mimeTypes)
        val cursor = contentResolver.query(queryUrl,
                                           mProjection,
                                           queryCondition.first,
                                           queryCondition.second,
                                           scannerConfig.getSortOrder())
        val localFolders = arrayListOf<LocalMediaFolder>()
        try {
        // folder types: 1 = all media, 2 = single directory, 3 = videos
        val folder = if (scannerConfig.getShowAllFolder()) {
            // The all-media folder is created before the loop so it lands first in the result, and
            // it gathers every directory path and the sum of all directory counts.
            LocalMediaFolder().apply { bucketName = scannerConfig.getAllBucketName(); folderType = 1 }
                    .also(localFolders::add)
        } else null
        // This runs a second query, and when it yields a folder, that folder sits right after the
        // all-media folder and ahead of every directory folder.
        if (scannerConfig.getShowVideoFolder()) {
            queryVideoFolder()?.apply {
                bucketName = scannerConfig.getVideosBucketName()
                folderType = 3
            }?.let(localFolders::add)
        }
        // Directory paths already turned into folders are kept here, so each directory is listed
        // on disk once however many rows it has.
        val imageFolderCache = HashSet<String>()
        while (cursor.moveToNext()) {
            val data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            val dirName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME))
            val parentIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.PARENT))
            var count = 0
            folder?.also {
                // The all-media folder takes the first row as its cover, so the cover follows
                // scannerConfig.getSortOrder().
                if (it.coverImagePath.isNullOrEmpty()) {
                    it.coverImagePath = data
                }
            }
            val dir = File(data).parentFile
            if (dir != null) {
                val dirPath = dir.absolutePath
                if (imageFolderCache.contains(dirPath)) {
                    continue
                }
                imageFolderCache.add(dirPath)
                val localFolder = LocalMediaFolder()
                // The first row seen for a directory becomes its cover, so directory covers also
                // follow the sort order.
                localFolder.coverImagePath = data
                localFolder.bucketName = dirName ?: ""
                localFolder.folderType = 2
                localFolder.indexesOfParentDir.add(parentIndex)
                localFolder.parentPaths.add(dirPath)
                folder?.parentPaths?.add(dirPath)
                // This counts files actually present in the directory, not cursor rows, and a null
                // from list, as for an unreadable directory, counts as zero.
                val fileArray: Array<String>? = dir.list { _, filename -> isValidMime(filename, mimeTypes) }
                if (fileArray != null) {
                    count += fileArray.size
                }
                localFolder.count += count
                if (folder != null) {
                    folder.count += count
                }
                // Directories with no matching files are left out, though their path stays in the
                // all-media folder's parentPaths; the contains check relies on LocalMediaFolder's
                // equality.
                if (!localFolders.contains(localFolder) && count > 0) {
                    localFolders.add(localFolder)
                }
            }
        }
        } finally {
            // The finally block closes the cursor even when the loop or queryVideoFolder throws.
            cursor.close()
        }
        return localFolders
    }

    /**
     * Helper function to query video folder
     */
    @Suppress("DEPRECATION")
    private fun queryVideoFolder(): LocalMediaFolder? {
        val folder: LocalMediaFolder?
        val cursor = try {
            val videoCondition = scannerConfig.getSelectionAndArgs(scannerConfig.getFilterVideoMimes())
            contentResolver.query(queryUrl, mProjection, videoCondition.first, videoCondition.second, scannerConfig.getSortOrder())
        } catch (e: SQLException) {
            // A failed video query is logged and treated as no video folder, so the main scan
            // continues without it.
            Herodotus.e(e)
            return null
        }
        if (cursor == null) {
            return null
        }
        folder = LocalMediaFolder().apply {
            bucketName = scannerConfig.getVideosBucketName()
            folderType = 3
        }
        try {
        while (cursor.moveToNext()) {
            val data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            val parentIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.PARENT))
            // The first row becomes the cover, so it follows the configured sort order.
            if (folder.coverImagePath.isEmpty()) {
                folder.coverImagePath = data
            }
            val dir = File(data).parentFile
            if (dir != null) {
                val dirPath = dir.absolutePath
                // parentPaths doubles as the seen-set here, so each directory is listed and
                // counted once.
                if (!folder.parentPaths.contains(dirPath)) {
                    folder.parentPaths.add(dirPath)
                    folder.indexesOfParentDir.add(parentIndex)
                    val fileArray: Array<String>? = dir.list { _, filename -> isValidMime(filename, scannerConfig.getFilterVideoMimes()) }
                    if (fileArray != null) {
                        folder.count += fileArray.size
                    }
                }
            }
        }
        } finally {
            cursor.close()
        }
        // Returning null when no matching video files exist lets the caller leave the folder out
        // entirely.
        return if (folder.count == 0) null else folder
    }

    private fun isValidMime(s: String, ss: Array<String>): Boolean {
        // Takes everything after the last dot, so "a.tar.gz" gives extension "gz".
        val dot = s.lastIndexOf(".")
        // For example, "clip.mp4" yields "mp4", which is accepted when its MimeTypeMap type
        // appears in ss, while "README" (no dot) and "file." (empty extension) are rejected before
        // any lookup.
        return if (dot < 0) {
            false
        } else {
            val extension = s.substring(dot + 1)
            if (extension.isEmpty()) {
                false
            } else {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                if (mimeType.isNullOrEmpty()) {
                    false
                } else {
                    // The result is true when at least one entry of ss equals the looked-up MIME
                    // type exactly.
                    arrayListOf<String>().apply { ss.filter { mimeType.equals(it) }.forEach(::add) }.size > 0
                }
            }
        }
    }

    /**
     * Helper class for query the medias
     */
    class MediaFolderScannerConfiguration(context: Context) : BaseScannerConfiguration(context) {
        /**
         * The selection has one ? per argument, in argument order. For ["image/jpeg", "video/mp4"]
         * it gives "( media_type=? OR media_type=? ) AND (mime_type=? OR mime_type=? )" with args
         * ["1", "3", "image/jpeg", "video/mp4"]. An empty array leaves only the media-type clause
         * and its two args.
         */
        override fun getSelectionAndArgs(filterMimes: Array<String>): Pair<String, Array<String>> {
            val queryCondition = StringBuilder()
            val queryArgs = arrayListOf<String>()
            queryCondition.append("( ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? ")
            queryArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            queryCondition.append("OR ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? ")
            queryArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
            queryCondition.append(") ")
            if (filterMimes.isNotEmpty()) {
                queryCondition.append("AND (")
                filterMimes.forEachIndexed { i, mime ->
                    queryCondition.append(MediaStore.Files.FileColumns.MIME_TYPE).append("=? ")
                    // Leaving out OR after the last entry keeps the clause well formed.
                    if (i != filterMimes.size - 1) {
                        queryCondition.append("OR ")
                    }
                    queryArgs.add(mime)
                }
                queryCondition.append(")")
            }
            return queryCondition.toString() to queryArgs.toTypedArray()
        }
    }
}
