/*
 * Action names that DefaultEventLogHandler compares against each event's upper-cased action
 * string. Matching is exact, so every value here must stay upper case.
 */
package com.didi.comlab.horcrux.core.network.eventlog

object Action {
    const val CREATE = "CREATE"
    const val UPDATE = "UPDATE"
    const val INVISIBLE = "INVISIBLE"
    const val VISIBLE = "VISIBLE"
    const val DELETE = "DELETE"
    const val LEAVE = "LEAVE"
    const val KICKED = "KICKED"
    const val UPDATE_PRESENCE = "UPDATE_PRESENCE"
    const val ARCHIVE = "ARCHIVE"
    const val UNARCHIVE = "UNARCHIVE"
    const val READ = "READ"
    const val SET = "SET"
    const val MIGRATE = "MIGRATE"
}
