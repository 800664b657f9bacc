/*
 * Models the items in a media preview pager as a sealed pair of image and video entries, each
 * carrying a file id, URL, preview mode and optional source file model. Each subclass writes its
 * own fields to a Parcel, and its CREATOR reads them back in the same order, so the two sequences
 * must stay aligned whenever a field is added or moved.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.os.Parcel
import android.os.Parcelable

import com.didi.comlab.horcrux.core.data.json.MessageFileModel

sealed class MediaItemEntity(val fileId: String, val fileUrl: String, val mode: String,
                             val originalFile: MessageFileModel?) : Parcelable {

    class ImageEntity(val id: String, val url: String, val previewMode: String, val size: Long, val isGif: Boolean,
                      val file: MessageFileModel? = null) : MediaItemEntity(id, url, previewMode, file) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageEntity> = object : Parcelable.Creator<ImageEntity> {
                override fun createFromParcel(parcel: Parcel): ImageEntity {
                    // Reads the fields in exactly the order writeToParcel writes them, and turns
                    // the Int back into the GIF flag, with any nonzero value meaning true.
                    return ImageEntity(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(),
                            parcel.readInt() != 0, parcel.readParcelable(ImageEntity::class.java.classLoader))
                }

                override fun newArray(size: Int): Array<ImageEntity?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(url)
            parcel.writeString(previewMode)
            parcel.writeLong(size)
            // The Boolean is stored as an Int, 1 for true and 0 for false, because
            // createFromParcel reads it back with readInt.
            parcel.writeInt(if (isGif) 1 else 0)
            // The optional file model goes last, and readParcelable with this class's loader
            // rebuilds it, or yields null when none was written.
            parcel.writeParcelable(file, flags)
        }
    }

    class VideoEntity(val id: String, val url: String, val previewMode: String, val duration: String,
                      val coverUrl: String?, val file: MessageFileModel? = null) :
            MediaItemEntity(id, url, previewMode, file) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VideoEntity> = object : Parcelable.Creator<VideoEntity> {
                override fun createFromParcel(parcel: Parcel): VideoEntity {
                    // Five strings and then the file model, mirroring writeToParcel, and coverUrl
                    // may come back null.
                    return VideoEntity(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readParcelable(VideoEntity::class.java.classLoader))
                }

                override fun newArray(size: Int): Array<VideoEntity?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(url)
            parcel.writeString(previewMode)
            parcel.writeString(duration)
            parcel.writeString(coverUrl)
            parcel.writeParcelable(file, flags)
        }
    }
}
