/*
 * Parcelable member record read by Gson, with an extension property that turns the numeric
 * fake_flag into a boolean.
 */
package com.didi.comlab.horcrux.core.network.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SortMember(val id: String, val name: String, val nickname: String?, val fullname: String?,
                      val email: String?, @SerializedName("is_admin") val isAdmin: Boolean,
                      @SerializedName("avatar_url") var avatarUrl: String?,
                      @SerializedName("user_flag") val userFlag: String?,
                      val robotFlag: String? = null,
                      @SerializedName("is_owner") val isOwner: Boolean = false,
                      val isApp: Boolean = false,
                      @SerializedName("fake_flag") val isFake: Int = 0) : Parcelable

/**
 * Only the value 1 counts as fake; 0, the default, gives false, as does any other number, such as
 * 2.
 */
val SortMember.isFakeUser: Boolean
    get() = isFake == 1
