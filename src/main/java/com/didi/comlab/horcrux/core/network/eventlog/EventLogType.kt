/*
 * Event type names compared against each event's upper-cased type. DefaultEventLogHandler routes
 * only some of them; a type without a branch there reaches its warning branch and changes no data.
 */
package com.didi.comlab.horcrux.core.network.eventlog

object EventLogType {
    const val PERMISSIONS = "PERMISSIONS"
    const val TEAM = "TEAM"
    const val USER = "USER"
    const val CHANNEL = "CHANNEL"
    const val MESSAGE = "MESSAGE"
    const val FILE = "FILE"
    const val DEPARTMENT = "DEPARTMENT"
    const val USER_PREFERENCE = "USER_PREFERENCE"
    const val USER_DND = "USER_DND"
    const val USER_REMARK = "USER_REMARK"
    const val CHANNEL_PREFERENCE = "CHANNEL_PREFERENCE"
    const val EMOJI = "EMOJI"
    const val STICKER = "STICKER"
    const val ROBOT = "ROBOT"
    const val CALLBACK = "CALLBACK"
    const val CHANNEL_ANNOUNCEMENT = "CHANNEL_ANNOUNCEMENT"
    const val CHANNEL_MEMBER = "CHANNEL_MEMBER"
    const val ANN = "ANN"
    const val AUTH = "AUTH"
    /**
     * The value carries an underscore, "P_2P", unlike the constant's name. An incoming type must
     * upper-case to exactly this string to reach handleP2P.
     */
    const val P2P = "P_2P"
    const val CHANNEL_ADMINS = "CHANNEL_ADMINS"
    const val MARK_READ = "MARK_READ"
    const val SESSION_CHANNEL = "SESSION_CHANNEL"
    const val SESSION_CHANNEL_MEMBER = "SESSION_CHANNEL_MEMBER"
    const val SESSION_CHANNEL_PREFERENCE = "SESSION_CHANNEL_PREFERENCE"
    const val DEPARTMENT_MEMBER = "DEPARTMENT_MEMBER"
    const val USER_VCHANNEL = "USER_VCHANNEL"
    const val REACTION = "REACTION"
    const val OPPOSITE_MARK_READ = "OPPOSITE_MARK_READ"
    const val STAR = "STAR"
    const val ACCOUNT = "ACCOUNT"
    const val MENTION = "MENTION"
    const val MESSAGE_PIN = "MESSAGE_PIN"
    const val CHANNEL_PERMISSION_MUTE = "CHANNEL_PERMISSION_MUTE"
    const val UPDATE_VCHANNEL = "UPDATE_VCHANNEL"
    /**
     * DefaultEventLogHandler routes this type to handleUpdateHideTs. USER_HIDE_TS, on the next
     * line, has no branch in that handler.
     */
    const val UPDATE_HIDE_TS = "UPDATE_HIDE_TS"
    const val USER_HIDE_TS = "USER_HIDE_TS"
    const val UPDATE_ALL_VCHANNEL_CATEGORY = "UPDATE_ALL_VCHANNEL_CATEGORY"
    /**
     * DefaultEventLogHandler routes this type to handleUser, the same path as USER.
     */
    const val UPDATE_USER_BAN_STATUS = "UPDATE_USER_BAN_STATUS"
}
