/*
 * Pairs a nullable user and a nullable channel with an inviter uid, which defaults to an empty
 * string.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class Card(
        val user: User?,
        val channel: Channel?,
        @SerializedName("inviter_uid")
        val inviterUid: String = ""
)
