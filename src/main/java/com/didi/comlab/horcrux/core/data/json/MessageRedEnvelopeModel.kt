/*
 * Carries a red envelope's id, subject and type, together with the numeric state codes and the
 * type strings used to tell channel envelopes from one-to-one envelopes.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageRedEnvelopeModel(
        @SerializedName("red_envelope_id") val id: String,
        val subject: String? = null,
        val type: String? = null) {

    companion object {
        const val STATE_DEFAULT = 0
        const val STATE_ERROR = -1
        const val STATE_UNPICK = 2
        const val STATE_PICK_OVER = 3
        const val STATE_OVERDUE = 4
        const val STATE_PICKED = 5

        const val TYPE_P2P = "person"
        const val TYPE_RANDOM = "random"
        const val TYPE_MEAN = "average"
        const val TYPE_HEARTBEAT = "pongpong"
    }

    /**
     * Any of the three group types counts as a channel envelope; a null or unknown type matches
     * none of them and gives false.
     */
    fun isChannelRedEnvelope() = arrayOf(TYPE_HEARTBEAT, TYPE_RANDOM, TYPE_MEAN).contains(type)

    fun isP2PRedEnvelope() = type == TYPE_P2P
}
