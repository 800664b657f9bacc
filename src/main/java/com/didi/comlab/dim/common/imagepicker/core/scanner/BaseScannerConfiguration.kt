/*
 * Holds the options a media scanner reads: which synthetic folders to add, which MIME types to
 * accept, GIF handling, sort direction and bucket labels. Every property has a private setter, so
 * it changes only through the methods here. Each of those methods returns the same instance, so
 * calls can be chained. Subclasses turn a MIME list into an SQL selection with arguments through
 * getSelectionAndArgs.
 */
package com.didi.comlab.dim.common.imagepicker.core.scanner

import android.content.Context
import android.provider.MediaStore

import com.didi.comlab.dim.common.imagepicker.R

abstract class BaseScannerConfiguration(protected val context: Context) {

    var showAllFolder = false
        private set
    var showVideoFolder = false
        private set
    var filterImageMimes = arrayOf(
        "image/jpeg",
        "image/jpg",
        "image/png",
        "image/webp",
        "image/bmp",
        "image/gif",
        "image/tiff"
    )
        private set
    var filterVideoMimes = arrayOf(
        "video/mp4",
        "video/mov",
        "video/avi",
        "video/kmv",
        "video/rmvb",
        "video/wmv",
        "video/3gp",
        "video/flv"
    )
        private set
    var videosBucketName = context.getString(R.string.di_all_videos)
        private set
    /**
     * Read only by getSortOrder; the default true sorts most recently modified files first.
     */
    private var isDesc = true
    var allBucketName = context.getString(R.string.di_all_images)
        private set
    var showImageGif = true
        private set
    var scannerType = TYPE_ALL
        private set

    /**
     * The list reference never changes; setParentPaths replaces its contents, so anyone holding
     * this list sees the new paths.
     */
    val parentPaths = arrayListOf<String>()

    fun setScannerType(scannerType: Int): BaseScannerConfiguration {
        this.scannerType = scannerType
        return this
    }

    fun setParentPaths(path: List<String>): BaseScannerConfiguration {
        parentPaths.clear()
        parentPaths.addAll(path)
        return this
    }

    /**
     * Resets the label to the default videos string, replacing any custom bucket name set before.
     */
    fun showVideosFolder(show: Boolean): BaseScannerConfiguration {
        return showVideosFolder(show, context.getString(R.string.di_all_videos))
    }

    fun showVideosFolder(
        showVideoFolder: Boolean,
        bucketName: String
    ): BaseScannerConfiguration {
        this.showVideoFolder = showVideoFolder
        videosBucketName = bucketName
        return this
    }

    /**
     * Resets the label to the default all-images string, replacing any custom bucket name set
     * before.
     */
    fun showAllFolder(show: Boolean): BaseScannerConfiguration {
        return showAllFolder(show, context.getString(R.string.di_all_images))
    }

    fun showGif(showImageGif: Boolean): BaseScannerConfiguration {
        this.showImageGif = showImageGif
        return this
    }

    fun showAllFolder(
        showAllFolder: Boolean,
        bucketName: String
    ): BaseScannerConfiguration {
        this.showAllFolder = showAllFolder
        allBucketName = bucketName
        return this
    }

    /**
     * Stores the caller's array reference rather than a copy, so later edits to that array affect
     * later scans.
     */
    fun setFilterImageMimes(filterImageMimes: Array<String>): BaseScannerConfiguration {
        this.filterImageMimes = filterImageMimes
        return this
    }

    fun setFilterVideoMimes(filterVideoMimes: Array<String>): BaseScannerConfiguration {
        this.filterVideoMimes = filterVideoMimes
        return this
    }

    fun setSortOrder(isDesc: Boolean): BaseScannerConfiguration {
        this.isDesc = isDesc
        return this
    }

    /**
     * Builds an ORDER BY clause on modification date, for example "date_modified DESC" when isDesc
     * is true.
     */
    fun getSortOrder(): String {
        return MediaStore.MediaColumns.DATE_MODIFIED + if (isDesc) " DESC" else " ASC"
    }

    /**
     * Must return a WHERE clause using ? placeholders plus the argument values, in the same order
     * as the placeholders.
     */
    abstract fun getSelectionAndArgs(filterMimes: Array<String>): Pair<String, Array<String>>

    companion object {
        const val TYPE_ALL = 1
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
    }
}
