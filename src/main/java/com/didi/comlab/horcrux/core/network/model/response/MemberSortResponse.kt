/*
 * Holds a member's profile fields and admin flag; only avatarUrl is read from a JSON key that
 * differs from its property name.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

data class MemberSortResponse(
        val id: String,
        val name: String,
        val nickname: String?,
        val fullname: String?,
        val email: String?,
        val isAdmin: Boolean,
        @SerializedName("avatar_url")
        val avatarUrl: String) {

    private var header: String? = null

    /**
     * Returns an empty string while header is still null.
     */
    fun getFirstChar(): String = header ?: ""
}
