package com.didi.comlab.horcrux.chat.photopick

import android.content.Context
import android.provider.MediaStore
import com.didi.comlab.horcrux.chat.R

/**
 * Fluent builder: every setter returns this so calls can be chained, and the getters expose the
 * current state for the scanner.
 */
abstract class BaseScannerConfiguration(protected val context: Context) {
    private var showAllFolder = false
    private var showVideoFolder = false
    /**
     * Default image MIME whitelist, replaced as a whole by setFilterImageMimes rather than merged.
     */
    private var filterImageMimes = arrayOf("image/jpeg", "image/jpg", "image/png", "image/webp", "image/bmp",
            "image/gif", "image/tiff")

    private var filterVideoMimes = arrayOf("video/mp4", "video/mov", "video/avi", "video/kmv", "video/rmvb",
            "video/wmv", "video/3gp", "video/flv")

    private var isDesc = true
    private var videosBucketName: String = context.getString(R.string.horcrux_chat_all_videos)
    private var allBucketName: String = context.getString(R.string.horcrux_chat_all_images)
    private var scannerType = BaseScannerConfiguration.TYPE_ALL
    /**
     * Kept as one list instance that setIndexesOfParentDir clears and refills, so a reference from
     * getIndexesOfParentDir sees later changes.
     */
    private val indexesOfParentDir = ArrayList<Int>()

    fun getFilterImageMimes() = filterImageMimes

    fun getFilterVideoMimes() = filterVideoMimes

    fun getVideosBucketName() = videosBucketName

    fun getAllBucketName() = allBucketName

    fun getShowVideoFolder() = showVideoFolder

    fun getShowAllFolder() = showAllFolder

    fun getScannerType() = scannerType

    fun getIndexesOfParentDir() = indexesOfParentDir

    /**
     * @return a tuple of (selection, selection args)
     */
    abstract fun getSelectionAndArgs(args: Array<String>) : Pair<String, Array<String>>

    fun setScannerType(type: Int): BaseScannerConfiguration {
        this.scannerType = type
        return this
    }

    /**
     * A null argument just empties the list.
     */
    fun setIndexesOfParentDir(indexes: ArrayList<Int>?): BaseScannerConfiguration {
        this.indexesOfParentDir.clear()
        indexes?.let { this.indexesOfParentDir.addAll(it) }
        return this
    }

    /**
     * @param videoFolder if you want to show all videos onto a virtual folder
     * @return config
     */
    fun showVideosFolder(videoFolder: Boolean): BaseScannerConfiguration {
        // Resets the bucket name to the default string even if a custom one was set earlier.
        return showVideosFolder(videoFolder, context.getString(R.string.horcrux_chat_all_videos))
    }

    /**
     * @param videoFolder if you want to show all videos onto a virtual folder
     * @param bucketName  bucket name of videos folder
     * @return config
     */
    fun showVideosFolder(videoFolder: Boolean, bucketName: String): BaseScannerConfiguration {
        this.showVideoFolder = videoFolder
        videosBucketName = bucketName
        return this
    }

    /**
     * @param allFolder if you want to show all images onto a virtual folder
     * @return config
     */
    fun showAllFolder(allFolder: Boolean): BaseScannerConfiguration {
        // Resets the bucket name to the default string even if a custom one was set earlier.
        return showAllFolder(allFolder, context.getString(R.string.horcrux_chat_all_images))
    }

    /**
     * @param allFolder  if you want to show all images onto a virtual folder
     * @param bucketName bucket name of all images folder
     * @return config
     */
    fun showAllFolder(allFolder: Boolean, bucketName: String): BaseScannerConfiguration {
        this.showAllFolder = allFolder
        allBucketName = bucketName
        return this
    }

    /**
     * @param filterImageMimes A array of {mimetype}. e.g. "image/jpeg" "image/png" etc.
     * @return config
     */
    fun setFilterImageMimes(filterImageMimes: Array<String>): BaseScannerConfiguration {
        this.filterImageMimes = filterImageMimes
        return this
    }

    /**
     * @param filterVideoMimes A array of {mimetype}. e.g. "video/mp4" "video/mov" etc.
     * @return config
     */
    fun setFilterVideoMimes(filterVideoMimes: Array<String>): BaseScannerConfiguration {
        this.filterVideoMimes = filterVideoMimes
        return this
    }

    /**
     * @param desc whether to sort by modified date in descending order
     * @return config
     */
    fun setSortOrder(desc: Boolean): BaseScannerConfiguration {
        this.isDesc = desc
        return this
    }

    /**
     * Builds an ORDER BY clause, for example "date_modified DESC" when isDesc is true.
     */
    fun getSortOrder() = MediaStore.Files.FileColumns.DATE_MODIFIED + if (isDesc) " DESC" else " ASC"

    companion object {
        /**
         * select all images & videos
         */
        const val TYPE_ALL = 1

        /**
         * select images only
         */
        const val TYPE_IMAGE = 2

        /**
         * select videos only
         */
        const val TYPE_VIDEO = 3
    }
}
