/*
 * Holds a file's metadata as a Realm object keyed by id, filled from JSON by Gson through the
 * @SerializedName keys and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must move the same fields in the same order with matching types,
 * or every later field is misread. Only part of the fields cross the parcel: created, createdAt,
 * updated, vcids and msg come back null after a round trip.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * The empty primary constructor gives Realm and Gson a no-arg constructor, and the Parcel
 * constructor delegates to it so every default is set before parcel values overwrite them.
 */
open class BearyFile() : RealmObject(), Parcelable {

    @PrimaryKey
    @SerializedName("id")
    lateinit var id: String

    //category, the category of a file
    @SerializedName("category")
    var category: String? = null

    @SerializedName("channel_id")
    var channelId: String? = null

    @SerializedName("created")
    var created: Date? = null

    @SerializedName("created_at")
    var createdAt: Date? = null

    @SerializedName("deleted")
    var isDeleted: Boolean = false

    @SerializedName("description")
    var description: String? = null

    @SerializedName("inactive")
    var isInactive: Boolean = false

    @SerializedName("mime")
    var mime: String? = null

    /**
     * Gson keeps "Unknown" only when the JSON has no name key.
     */
    @SerializedName("name")
    var name = "Unknown"

    @SerializedName("size")
    var size: Long = 0

    @SerializedName("type")
    var type: String? = null

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("updated_at")
    var updated: Date? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("is_public")
    var isPublic: Boolean = false

    /**
     * Nullable list, so a missing key leaves null rather than an empty list; it is not parceled.
     */
    @SerializedName("vcids")
    var vcids: RealmList<String>? = null

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("orientation")
    var orientation: Int = 0

    @SerializedName("team_id")
    var teamId: String? = null

    @SerializedName("comments_count")
    var commentsCount: Int = 0

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("preview_url")
    var previewUrl: String? = null

    @SerializedName("preview_key")
    var previewKey: String? = null

    @SerializedName("source")
    var source: String? = null

    //message the file belongs to, not stored in Realm
    @SerializedName("message")
    @Ignore
    var msg: Message? = null

    //star file
    @SerializedName("star_id")
    var starId: String? = null

    var author: User? = null

    var duration: Long = 0

    var localUrl: String? = null

    /**
     * Holds one of the DownloadState codes; 0 is UNSTART.
     */
    var downloadState: Int = 0

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 0 UNSTART: default state
     * 1 DOWNLOADING: downloading
     * 2 DOWNLOADED: downloaded
     * 3 FAILED: download failed
     */
    class DownloadState {
        companion object {
            const val UNSTART = 0
            const val DOWNLOADING = 1
            const val DOWNLOADED = 2
            const val FAILED = 3
        }
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them; each boolean travels as a
     * byte, and any nonzero byte is read as true.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        commentsCount = parcel.readInt()
        isInactive = parcel.readByte() != 0.toByte()
        description = parcel.readString()
        category = parcel.readString()
        isDeleted = parcel.readByte() != 0.toByte()
        uid = parcel.readString()
        name = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        orientation = parcel.readInt()
        type = parcel.readString()
        mime = parcel.readString()
        imageUrl = parcel.readString()
        size = parcel.readLong()
        isPublic = parcel.readByte() != 0.toByte()
        url = parcel.readString()
        teamId = parcel.readString()
        source = parcel.readString()
        starId = parcel.readString()
        channelId = parcel.readString()
        previewUrl = parcel.readString()
        previewKey = parcel.readString()
        // User's class loader lets the unparceler find User; a null author written by
        // writeParcelable reads back as null.
        author = parcel.readParcelable(User::class.java.classLoader)
        duration = parcel.readLong()
        localUrl = parcel.readString()
        downloadState = parcel.readInt()
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor; booleans
     * are written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(commentsCount)
        parcel.writeByte(if (isInactive) 1.toByte() else 0.toByte())
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeByte(if (isDeleted) 1.toByte() else 0.toByte())
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(orientation)
        parcel.writeString(type)
        parcel.writeString(mime)
        parcel.writeString(imageUrl)
        parcel.writeLong(size)
        parcel.writeByte(if (isPublic) 1.toByte() else 0.toByte())
        parcel.writeString(url)
        parcel.writeString(teamId)
        parcel.writeString(source)
        parcel.writeString(starId)
        parcel.writeString(channelId)
        parcel.writeString(previewUrl)
        parcel.writeString(previewKey)
        parcel.writeParcelable(author, flags)
        parcel.writeLong(duration)
        parcel.writeString(localUrl)
        parcel.writeInt(downloadState)
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that the Android
     * framework looks up to unparcel a BearyFile.
     */
    companion object CREATOR : Parcelable.Creator<BearyFile> {
        override fun createFromParcel(parcel: Parcel): BearyFile {
            return BearyFile(parcel)
        }

        /**
         * Returns a null-filled array of the given size for parcel array reads.
         */
        override fun newArray(size: Int): Array<BearyFile?> {
            return arrayOfNulls(size)
        }
    }
}
