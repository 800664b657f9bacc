/*
 * Carries a member's profile fields and role flags, read from JSON through the Gson field names
 * and passed between Android components as a Parcelable. writeToParcel and CREATOR must keep the
 * same field order, with booleans stored as ints.
 */
package com.didi.comlab.voip.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SortMember(
        val id: String, val name: String, val nickname: String?, val fullname: String?, val email: String?,
        @SerializedName("is_admin") val isAdmin: Boolean, @SerializedName("avatar_url") val avatarUrl: String, @SerializedName("user_flag") val userFlag: String?,
        val robotFlag: String? = null,
        @SerializedName("is_owner") val isOwner: Boolean = false,
        val isApp : Boolean = false) : Parcelable {

    /**
     * Writes fields in constructor order. createFromParcel reads them back in exactly this
     * sequence, so any added field needs a matching read at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(nickname)
        dest.writeString(fullname)
        dest.writeString(email)
        // Booleans are written as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (isAdmin) 1 else 0)
        dest.writeString(avatarUrl)
        dest.writeString(userFlag)
        dest.writeString(robotFlag)
        dest.writeInt(if (isOwner) 1 else 0)
        dest.writeInt(if (isApp) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SortMember> = object : Parcelable.Creator<SortMember> {
            override fun createFromParcel(source: Parcel): SortMember {
                return SortMember(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readInt() != 0, source.readString(), source.readString(), source.readString(), source.readInt() != 0 , source.readInt() != 0)
            }

            // Array slots start as null for the framework to fill.
            override fun newArray(size: Int): Array<SortMember?> {
                return arrayOfNulls(size)
            }
        }
    }
}
