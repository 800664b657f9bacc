/*
 * Describes who recalled a message and when; the companion checks classify the recaller's role by
 * an exact, case-sensitive string match.
 */
package com.didi.comlab.horcrux.core.data.json

data class MessageRecallModel(
    val uid: String = "",
    val fullName: String = "",
    val name: String = "",
    val role: String = "",
    val recallTs: Long = 0L,
    val recallMessageSubtype: String = ""
) {

    companion object {
        fun isOwner(model: MessageRecallModel) = model.role == "Owner"
        fun isAdmin(model: MessageRecallModel) = model.role == "Admin"
        fun isNormal(model: MessageRecallModel) = model.role == "Normal"
    }
}
