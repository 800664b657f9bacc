/*
 * Integer event codes. Values 1 to 6 cover one-to-one call states, 7 to 13 cover conference
 * states, and 255 asks the VoIP service to stop itself.
 */
package com.didi.comlab.voip.eventbus

object HorcruxEventConstants {

    const val CALL_DECLINE = 1
    const val CALL_ACCEPT = 2
    const val CALL_HANGUP = 3
    const val CALL_CALLING = 4
    const val CALL_CANCELED = 5
    const val CALL_INCALL = 6

    const val CALL_CONFERENCE = 7
    const val CALL_CONFERENCE_CREATING = 8
    const val CALL_CONFERENCE_CREATED = 9
    const val CALL_CONFERENCE_FAILURE = 10
    const val CALL_CONFERENCE_CHANGED = 11
    const val CALL_CONFERENCE_TERMINATE = 12
    const val CALL_CONFERENCE_HANGUP = 13

    //通过 Event 通知 VoIPService 进行自杀
    const val VOIP_SERVICE_SUICIDE = 255
}
