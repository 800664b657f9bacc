/*
 * Defines parcelable task objects for HTTP message sends, so a task can go into an Intent or
 * Bundle and be rebuilt on the other side. BaseHttpTask holds the channel, user, subdomain and
 * token fields that every HTTP task carries. TextTask adds a text body, and FilesTask adds a
 * compressed flag and a list of file strings. Each type writes its fields in a fixed order and
 * reads them back in that same order through its Parcel constructor.
 */
package com.didi.comlab.horcrux.chat.message.sender.task

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * This outer class has no members of its own and only groups the nested task types under one name.
 */
class HttpMsgTask {

    /**
     * This is open so that the text and file tasks can inherit its four connection fields and add
     * their own payload after them.
     */
    open class BaseHttpTask(
            val vchannelId: String,
            val uid: String,
            val subdomain: String,
            val accessToken: String
    ) : Parcelable {
        /**
         * This reads the four strings in exactly the order writeToParcel writes them. Any
         * reordering on one side shifts every field, for example putting the uid into vchannelId.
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
            parcel.writeString(subdomain)
            parcel.writeString(accessToken)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so that it is exposed as the static field Android looks
         * up to rebuild a BaseHttpTask from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<BaseHttpTask> {
            override fun createFromParcel(parcel: Parcel): BaseHttpTask {
                return BaseHttpTask(parcel)
            }

            override fun newArray(size: Int): Array<BaseHttpTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    class TextTask(vchannelId: String,
                   uid: String,
                   subdomain: String,
                   accessToken: String,
                   val text: String
    ) : BaseHttpTask(vchannelId, uid, subdomain, accessToken), Parcelable {
        /**
         * This reads the four base strings first and then text. The writeToParcel below rewrites
         * the base fields itself instead of calling super, so this order must match both methods.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(subdomain)
            parcel.writeString(accessToken)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each subclass declares its own CREATOR, so unparceling a TextTask yields a TextTask
         * rather than the base type.
         */
        companion object CREATOR : Parcelable.Creator<TextTask> {
            override fun createFromParcel(parcel: Parcel): TextTask {
                return TextTask(parcel)
            }

            override fun newArray(size: Int): Array<TextTask?> {
                return arrayOfNulls(size)
            }
        }
    }

    class FilesTask(vchannelId: String,
                    uid: String,
                    subdomain: String,
                    accessToken: String,
                    val compressed: Boolean,
                    val files: ArrayList<String>
    ) : BaseHttpTask(vchannelId, uid, subdomain, accessToken), Parcelable {
        /**
         * The flag comes back through readValue as a type-tagged boxed value and is cast to
         * Boolean. That only works because writeToParcel uses writeValue for it; the file list
         * pairs createStringArrayList with writeStringList in the same way.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as Boolean,
                parcel.createStringArrayList()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vchannelId)
            parcel.writeString(uid)
            parcel.writeString(subdomain)
            parcel.writeString(accessToken)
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
}
