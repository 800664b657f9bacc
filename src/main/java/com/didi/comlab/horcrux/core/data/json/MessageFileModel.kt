/*
 * Holds the metadata of a file attached to a message, read from JSON by Gson, where the annotated
 * fields map snake_case keys. The computed properties sort the file into image, GIF, voice, video
 * or snippet, and choose between a local copy and a remote URL by checking the local file on disk.
 * Download state is one of the companion constants, and isNeedDownload rechecks the file before
 * trusting DOWNLOADED. The object crosses Android components as a Parcelable, so writeToParcel and
 * Creator must handle the same fields in the same order.
 */
package com.didi.comlab.horcrux.core.data.json

import android.os.Parcel
import android.os.Parcelable
import android.webkit.URLUtil
import com.google.gson.annotations.SerializedName
import java.io.File
import java.util.Date

/**
 * The constructor's parameter order is the order Creator passes values positionally, so reordering
 * or inserting a parameter must be mirrored there.
 */
data class MessageFileModel(
        val id: String,
        val key: String? = null,
        var description: String? = null,
        var category: String? = null,
        var uid: String? = null,
        var name: String = "Unknown",
        var width: Int = 0,
        var height: Int = 0,
        var orientation: Int = 0,
        @SerializedName("created_at") var createdAt: Date? = null,
        var mime: String? = null,
        var size: Long = 0,
        var imageUrl: String? = null,
        var url: String? = null,
        var source: String? = null,
        @SerializedName("star_id") var starId: String? = null,
        @SerializedName("preview_url") var previewUrl: String? = null,
        @SerializedName("preview_key") var previewKey: String? = null,
        var summary: String? = null,
        var author: UserModel? = null,
        var duration: Long = 0,
        var localUrl: String? = null,
        var downloadState: Int = UNSTART,
        var isCompressed: Boolean = false
) : Parcelable {
    /**
     * An image category with a zero width or height is not treated as an image, which also turns
     * off isGif and the image branches of the URL properties below.
     */
    val isImage: Boolean
        get() = "image" == category && width != 0 && height != 0

    val isGif: Boolean
        get() = isImage && "image/gif" == mime

    val isVoice: Boolean
        get() = "voice" == category

    val isPlayableVideo: Boolean
        get() = "video" == category && previewUrl != null

    /**
     * A snippet is recognised only by having a non-blank summary, whatever its category.
     */
    val isSnippetFile: Boolean
        get() = !summary.isNullOrBlank()

    val isNeedDownload: Boolean
        get() {
            // DOWNLOADING means no new download; UNSTART, FAILED and any unknown value mean one is
            // needed.
            return when (downloadState) {
                MessageFileModel.DOWNLOADING -> false
                // DOWNLOADED is trusted only if the local file exists and its length equals size;
                // for example, with size 2048 and a 1024-byte file on disk, a download is needed
                // again.
                MessageFileModel.DOWNLOADED -> (!File(localUrl).run { this.exists() && this.isFile && this.length() == size })
                else -> true
            }
        }

    val mediaPreviewUrl: String?
        get() {
            return when {
                // With no usable local copy, images fall back to url and all other kinds to
                // previewUrl.
                localUrl.isNullOrEmpty() -> if (isImage) url else previewUrl
                File(localUrl).run { this.exists() && this.isFile } -> localUrl
                else -> if (isImage) url else previewUrl
            }
        }

    val resizeImageUrl: String?
        get() {
            return when {
                // This check comes first, so a non-network url yields null even for a playable
                // video.
                !URLUtil.isNetworkUrl(url) -> null
                isPlayableVideo -> previewUrl
                // images of 1 MiB or more are requested scaled down to 30 percent
                isImage && !isGif && size >= 1048576 -> {
                    // For example, a url of "u" becomes "u?x-s3-process=image/resize,p_30"; files
                    // from this source get no resized URL.
                    if (source == SOURCE_DCHAT_MD) null
                    else String.format("%s?x-s3-process=image/resize,p_%d", url, 30)
                }
                else -> null
            }
        }

    /**
     * Unlike mediaPreviewUrl, the fallback is always url, whatever the category.
     */
    val mediaUrl: String?
        get() {
            return when {
                localUrl.isNullOrEmpty() -> url
                File(localUrl).run { this.exists() && this.isFile } -> localUrl
                else -> url
            }
        }

    fun enablePreview(): Boolean {
        // Preview requires a key, whatever the file name.
        if (key.isNullOrEmpty()) {
            return false
        }
        // The extension is the text after the last dot and is compared case-sensitively, so
        // "Report.PDF" is rejected and a name without a dot is compared whole.
        val nameLastIndex = name.split(".").lastOrNull()
        nameLastIndex?.run {
            val isExcel = SUFFIX_EXCEL.contains(nameLastIndex)
            val isPDF = nameLastIndex == SUFFIX_PDF
            val isDOC = SUFFIX_DOC.contains(nameLastIndex)
            val isPPT = SUFFIX_PPT.contains(nameLastIndex)
            return if (isExcel || isPDF || isDOC || isPPT) {
                true
            } else {
                false
            }
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here must be read back in the same position by Creator.createFromParcel, or
     * later fields are read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(key)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(orientation)
        parcel.writeSerializable(createdAt)
        parcel.writeString(mime)
        parcel.writeLong(size)
        parcel.writeString(imageUrl)
        parcel.writeString(url)
        parcel.writeString(source)
        parcel.writeString(starId)
        parcel.writeString(previewUrl)
        parcel.writeString(previewKey)
        parcel.writeString(summary)
        // presence flag, then the author's own fields
        val author = this.author
        // Creator reads this int and reads the UserModel fields only when it is non-zero.
        if (author != null) {
            parcel.writeInt(1)
            author.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(duration)
        parcel.writeString(localUrl)
        parcel.writeInt(downloadState)
        // The boolean is stored as 1 or 0 and read back as true for any non-zero value.
        parcel.writeInt(if (isCompressed) 1 else 0)
    }

    class Creator : Parcelable.Creator<MessageFileModel> {
        override fun createFromParcel(parcel: Parcel): MessageFileModel {
            return MessageFileModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) UserModel.CREATOR.createFromParcel(parcel) else null,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MessageFileModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private val SUFFIX_EXCEL = listOf("xls", "xlt", "xla", "xlsx", "xlsm")
        private var SUFFIX_PDF = "pdf"
        private val SUFFIX_DOC = listOf("doc", "dot", "docx")
        private val SUFFIX_PPT = listOf("ppt", "pot", "pps", "ppa", "pptx")
        private const val SOURCE_DCHAT_MD = "internal/dchat-md"
        /**
         * These are the values of downloadState that isNeedDownload checks.
         */
        const val UNSTART = 0
        const val DOWNLOADING = 1
        const val DOWNLOADED = 2
        const val FAILED = 3

        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MessageFileModel> = Creator()
    }
}
