/*
 * Splits users into those who have read a message and those who have not, each as a list of
 * SortMember.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

data class MessageReadStatusResponse(
        @SerializedName("read_users")
        val readUsers: List<SortMember>,
        @SerializedName("unread_users")
        val unreadUsers: List<SortMember>)
