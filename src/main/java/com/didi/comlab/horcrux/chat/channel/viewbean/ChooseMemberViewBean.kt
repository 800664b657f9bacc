/*
 * Holds one selectable member for member-picking lists, with its checked state, Parcelable
 * support, ordering by pinyin head letter and conversion to a contact Member. Several IDeptMember
 * methods return fixed values: count 1, empty email and job, not a manager, not a member.
 */
package com.didi.comlab.horcrux.chat.channel.viewbean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.horcrux.chat.util.PinYinUtils

@SuppressLint("ParcelCreator")
class ChooseMemberViewBean(

        val name: String,

        val avatarUrl: String?,

        val fullname: String?,

        val nickname: String?,

        val isAdmin: Boolean,

        private var checked: Boolean = false,

        val uid: String? = null,

        val userFlag: String? = null,

        val isOwner: Boolean = false

) : Parcelable, IDeptMember, Comparable<ChooseMemberViewBean> {

    override fun getCount(): Int {
        return 1
    }

    override fun getEmail(): String {
        return ""
    }

    override fun getJob(): String {
        return ""
    }

    override fun isManager(): Boolean {
        return false
    }

    override fun setIsMember(isMember: Boolean) {
    }

    override fun isMember(): Boolean {
        return false
    }

    override fun getIsChecked(): Boolean {
        return checked
    }

    override fun setIsChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * Computed again on every access, so compareTo recomputes it for both sides on each
     * comparison.
     */
    val headLetter
        get() = PinYinUtils.getHeadChar(fullname)

    val firstLetter
        get() = PinYinUtils.getFirstChars(fullname)

    /**
     * Falls back from fullname to nickname to name, skipping null or empty values; fullname ""
     * with nickname "Bo" gives "Bo".
     */
    val displayName
        get() = when {
            !fullname.isNullOrEmpty() -> fullname
            !nickname.isNullOrEmpty() -> nickname
            else -> name
        }

    override fun getAvatar(): String {
        return avatarUrl ?: ""
    }

    override fun getLdap(): String {
        return name
    }

    override fun getUserName(): String {
        return name
    }

    /**
     * Orders by head letter only, and a blank head letter sorts first; equal letters compare as 0,
     * so ties keep whatever order the sort gives them.
     */
    override fun compareTo(other: ChooseMemberViewBean): Int {
        return when {
            headLetter == ' ' -> if (other.headLetter == ' ') 0 else -1
            other.headLetter == ' ' -> 1
            other.headLetter > headLetter -> -1
            other.headLetter == headLetter -> 0
            else -> 1
        }
    }

    /**
     * Passes the fixed values "default" and "" after email, and an empty string when nickname is
     * null.
     */
    fun transToContactMember() = Member(ldap, avatar, userName, nickname?: "",
            job, email, "default", "", isManager, isMember)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, and booleans are written as
     * the ints 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
        parcel.writeString(fullname)
        parcel.writeString(nickname)
        parcel.writeInt(if (isAdmin) 1 else 0)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeString(uid)
        parcel.writeString(userFlag)
        parcel.writeInt(if (isOwner) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ChooseMemberViewBean> {
        override fun createFromParcel(parcel: Parcel): ChooseMemberViewBean {
            // Reads in exactly the writeToParcel order; any int other than 0 reads as true.
            return ChooseMemberViewBean(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ChooseMemberViewBean?> {
            return arrayOfNulls(size)
        }
    }
}
