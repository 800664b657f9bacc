/*
 * Defines parcelable task objects for messages sent through nimbus. Every task starts with a
 * channel id and a user id from BaseNimbusTask. The text, voice, files and sticker tasks add the
 * content of a new message. The resend and cancel tasks refer to an existing message only by its
 * key. Each subclass writes the two base strings itself and then its own fields, and its Parcel
 * constructor must read them back in that same sequence. Each subclass also carries its own
 * CREATOR, because the parcel data alone does not identify which task type it holds.
 */
package com.didi.comlab.horcrux.chat.message.sender.task

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * com.didi.comlab.horcrux.chat.message.sender.task.NimbusTask
 *
 * Defining different type of messages send through nimbus
 */
class NimbusTask {

    /**
     * Unlike the HTTP base, this carries only channel and user ids, with no subdomain or access
     * token.
     */
    open class BaseNimbusTask(
            val vchannelId: String,
            val uid: String
    ) : Parcelable {
        /**
         * This reads two strings in the order vchannelId then uid, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BaseNimbusTask> {
            override fun createFromParcel(parcel: Parcel): BaseNimbusTask {
                return BaseNimbusTask(parcel)
            }

            override fun newArray(size: Int): Array<BaseNimbusTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * contentJson is the only nullable field among these tasks. Parcel.writeString accepts null
     * and readString returns it, so an absent value comes back absent.
     */
    class TextTask(
            vchannelId: String,
            uid: String,
            val text: String,
            val contentJson: String?
    ) : BaseNimbusTask(vchannelId, uid), Parcelable {
        /**
         * The read order is vchannelId, uid, text, then contentJson, mirroring the writes below.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(text)
            parcel.writeString(contentJson)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TextTask> {
            override fun createFromParcel(parcel: Parcel): TextTask {
                return TextTask(parcel)
            }

            override fun newArray(size: Int): Array<TextTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * name and path are both strings. If their writes or reads were swapped, nothing would fail,
     * but the two values would silently trade places.
     */
    class VoiceTask(vchannelId: String,
                    uid: String,
                    val name: String,
                    val path: String
    ) : BaseNimbusTask(vchannelId, uid), Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(name)
            parcel.writeString(path)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VoiceTask> {
            override fun createFromParcel(parcel: Parcel): VoiceTask {
                return VoiceTask(parcel)
            }

            override fun newArray(size: Int): Array<VoiceTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This has the same payload as the HTTP FilesTask without the connection fields, so the two
     * parcel layouts differ and cannot be read with each other's CREATOR.
     */
    class FilesTask(vchannelId: String,
                    uid: String,
                    val compressed: Boolean,
                    val files: ArrayList<String>
    ) : BaseNimbusTask(vchannelId, uid), Parcelable {
        /**
         * The Boolean round-trips through readValue and writeValue, and the cast relies on the
         * written value never being absent.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as Boolean,
                parcel.createStringArrayList()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeValue(compressed)
            // writeStringList records the count followed by each entry, which
            // createStringArrayList uses to rebuild the list.
            parcel.writeStringList(files)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FilesTask> {
            override fun createFromParcel(parcel: Parcel): FilesTask {
                return FilesTask(parcel)
            }

            override fun newArray(size: Int): Array<FilesTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A sticker is sent by its URL alone, written after the two base ids.
     */
    class StickerTask(vchannelId: String,
                      uid: String,
                      val stickerUrl: String
    ) : BaseNimbusTask(vchannelId, uid), Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(stickerUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<StickerTask> {
            override fun createFromParcel(parcel: Parcel): StickerTask {
                return StickerTask(parcel)
            }

            override fun newArray(size: Int): Array<StickerTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A resend names an existing message by messageKey instead of carrying its content again.
     */
    class ReSendTask(vchannelId: String,
                     uid: String,
                     val messageKey: String
    ) : BaseNimbusTask(vchannelId, uid), Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(messageKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReSendTask> {
            override fun createFromParcel(parcel: Parcel): ReSendTask {
                return ReSendTask(parcel)
            }

            override fun newArray(size: Int): Array<ReSendTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This has the same three-string layout as ReSendTask. The bytes in the parcel are therefore
     * identical, and only the CREATOR used decides whether a resend or a cancel is rebuilt.
     */
    class CancelTask(vchannelId: String,
                     uid: String,
                     val messageKey: String
    ) : BaseNimbusTask(vchannelId, uid), Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(messageKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Without this class-specific CREATOR, unparceling would fall back to the base creator and
         * produce a BaseNimbusTask that loses messageKey.
         */
        companion object CREATOR : Parcelable.Creator<CancelTask> {
            override fun createFromParcel(parcel: Parcel): CancelTask {
                return CancelTask(parcel)
            }

            override fun newArray(size: Int): Array<CancelTask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
