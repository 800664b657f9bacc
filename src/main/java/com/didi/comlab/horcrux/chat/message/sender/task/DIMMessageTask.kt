/*
 * Defines the payloads for message-sending work as Parcelable classes, so they can be passed
 * between Android components through a Parcel. BaseTask holds the shared vchannelId, and each
 * nested subclass adds its own fields. Each subclass's writeToParcel writes vchannelId first and
 * then its own fields. Its parcel constructor reads them back in the same order, so a class's
 * write order and read order must always match. Each class has its own companion named CREATOR,
 * which the Android framework uses to rebuild an instance of that exact class.
 */
package com.didi.comlab.horcrux.chat.message.sender.task

import android.os.Parcel
import android.os.Parcelable

/**
 * Has no state or behaviour of its own; it only serves as a namespace for the task classes below.
 */
class DIMMessageTask {
    /**
     * Open so the task classes can extend it. Subclasses do not call super.writeToParcel and write
     * vchannelId themselves, so any field added here must also be added to each subclass's write
     * and read.
     */
    open class BaseTask(val vchannelId: String): Parcelable {
        /**
         * Reads back only the single string that writeToParcel below writes.
         */
        constructor(parcel: Parcel) : this(parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
        }

        /**
         * Zero means the parcelled form holds no file descriptors, and no class here writes one.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on BaseTask, which
         * Parcelable unmarshalling looks for. It rebuilds only a plain BaseTask, never a subclass.
         */
        companion object CREATOR : Parcelable.Creator<BaseTask> {
            override fun createFromParcel(parcel: Parcel): BaseTask {
                return BaseTask(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null, ready to be filled.
             */
            override fun newArray(size: Int): Array<BaseTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * contentJson is nullable. writeString accepts null and readString returns null for it, so an
     * absent value survives the round trip.
     */
    class TextTask(vchannelId: String, val text: String, val contentJson: String?): BaseTask(vchannelId), Parcelable {
        /**
         * The three reads map by position to vchannelId, text and contentJson, matching the write
         * order below.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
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

    class VoiceTask(vchannelId: String, val name: String, val path: String): BaseTask(vchannelId), Parcelable {
        /**
         * Reads by position: vchannelId, then name, then path.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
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

    class FilesTask(vchannelId: String, val compressed: Boolean, val files: ArrayList<String>): BaseTask(vchannelId), Parcelable {
        /**
         * compressed is stored with writeValue, which writes a type tag before the boolean, so it
         * must be read with readValue and a cast. files comes back as a new ArrayList from
         * createStringArrayList. For example, vchannelId "a", compressed true and files ["x","y"]
         * are written as "a", a tagged true, list size 2, "x", "y", and read back in that order.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean, parcel.createStringArrayList()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeValue(compressed)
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
     * Has the same layout as TextTask, with stickerId in place of text. Parcels of the two classes
     * have the same shape, so only the creator used decides which class is rebuilt.
     */
    class StickerTask(vchannelId: String, val stickerId: String, val contentJson: String?): BaseTask(vchannelId), Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(stickerId)
            parcel.writeString(contentJson)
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
     * Holds four strings in the order vchannelId, subtype, text, contentJson, and only contentJson
     * may be null.
     */
    class CustomTask(vchannelId: String, val subtype: String, val text: String, val contentJson: String?): BaseTask(vchannelId), Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(subtype)
            parcel.writeString(text)
            parcel.writeString(contentJson)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CustomTask> {
            override fun createFromParcel(parcel: Parcel): CustomTask {
                return CustomTask(parcel)
            }

            override fun newArray(size: Int): Array<CustomTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All five fields are non-null strings written in constructor order. Adding a field needs
     * matching changes in both the parcel constructor and writeToParcel.
     */
    class CustomMessageTask(vchannelId: String,
                            val subType: String,
                            val customType: String,
                            val customContent: String,
                            val text: String) : BaseTask(vchannelId), Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(subType)
            parcel.writeString(customType)
            parcel.writeString(customContent)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CustomMessageTask> {
            /**
             * Names its parameter source but, like the other creators, passes it straight to the
             * parcel constructor.
             */
            override fun createFromParcel(source: Parcel): CustomMessageTask {
                return CustomMessageTask(source)
            }

            override fun newArray(size: Int): Array<CustomMessageTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries only messageKey after vchannelId.
     */
    class ReSendTask(vchannelId: String, val messageKey: String): BaseTask(vchannelId), Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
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
     * Has exactly the same fields and parcel layout as ReSendTask. The two differ only by class,
     * so code that receives one must check the type, not the contents.
     */
    class CancelTask(vchannelId: String, val messageKey: String): BaseTask(vchannelId), Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(messageKey)
        }

        override fun describeContents(): Int {
            return 0
        }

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
