/*
 * Carries a VoIP conference message's fields: members plus an optional creator and host as User
 * objects, along with string details and a length, all defaulting to empty, zero or null.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.data.personal.model.User

import java.util.ArrayList

data class MessageVoIPConferenceModel(
    var conferenceUri: String = "",
    var member: ArrayList<User> = ArrayList(),
    var topic: String = "",
    var meetingUuid: String = "",
    var creator: User? = null,
    var host: User? = null,
    var type: String = "",
    var media: String = "",
    var status: String = "",
    var code: String = "",
    var length: Long = 0L
)
