/*
 * String constants naming comet event types, declared const so they are inlined at compile time
 * and can serve as `when` branch labels. Every value here is distinct, and each value equals its
 * constant name except INTERACTION_REFRESH. Because callers get the value copied in, changing a
 * string requires rebuilding the code that uses it.
 */
package com.didi.comlab.horcrux.core.network.comet

/**
 * A stateless singleton; members are read as CometEventType.NAME without creating an instance.
 */
object CometEventType {

    const val USER_FOLLOW = "USER_FOLLOW"

    const val USER_UNFOLLOW = "USER_UNFOLLOW"

    const val CONFIRM_MESSAGE = "CONFIRM_MESSAGE"

    const val UPDATE_MESSAGES_RECEIPTS = "UPDATE_MESSAGES_RECEIPTS"

    const val UPDATE_DND = "UPDATE_DND"

    const val UPDATE_VCHANNEL = "UPDATE_VCHANNEL"

    const val UPDATE_USER = "UPDATE_USER"

    const val UPDATE_USER_PREFERENCE = "UPDATE_USER_PREFERENCE"

    const val ADD_STICKER = "ADD_STICKER"

    const val DELETE_STICKER = "DELETE_STICKER"

    const val ADD_STAR = "ADD_STAR"

    const val DELETE_STAR = "DELETE_STAR"


    /**
     * MESSAGE and CHANNEL_MESSAGE are separate strings, so a match on one never catches the other.
     */
    const val MESSAGE = "MESSAGE"

    /**
     * The name and value differ: the string compared is "REFRESH_FORM", so a search for
     * "INTERACTION_REFRESH" in payload text finds nothing.
     */
    const val INTERACTION_REFRESH = "REFRESH_FORM"

    /**
     * VChannel Messages
     */

    const val DELETE_MESSAGE = "DELETE_MESSAGE"

    /**
     * Differs from UPDATE_MESSAGES_RECEIPTS only by plural and suffix; string comparison is exact
     * and case-sensitive, so the two never match each other.
     */
    const val UPDATE_MESSAGE = "UPDATE_MESSAGE"

    const val ADD_MESSAGE_REACTION =  "ADD_MESSAGE_REACTION"

    const val DELETE_MESSAGE_REACTION =  "DELETE_MESSAGE_REACTION"

    const val UPDATE_MESSAGE_MUST_REPLY =  "UPDATE_MESSAGE_MUST_REPLY"

    const val NEW_MESSAGE_MUST_REPLY =  "NEW_MESSAGE_MUST_REPLY"

    const val LATER_ON_MESSAGE_MUST_REPLY =  "LATER_ON_MESSAGE_MUST_REPLY"

    const val UPDATE_ATTACHMENTS = "UPDATE_ATTACHMENTS"

    //Message Pin
    const val NEW_MESSAGE_PIN = "NEW_MESSAGE_PIN"
    const val DELETE_MESSAGE_PIN = "DELETE_MESSAGE_PIN"

    /**
     * VChannel
     */
    const val UPDATE_CHANNEL = "UPDATE_CHANNEL"

    const val UPDATE_CHANNEL_MESSAGE = "UPDATE_CHANNEL_MESSAGE"

    const val CHANNEL_MESSAGE = "CHANNEL_MESSAGE"

    const val LEAVE_CHANNEL = "LEAVE_CHANNEL"

    const val DELETE_CHANNEL = "DELETE_CHANNEL"

    const val DELETE_P2P = "DELETE_P2P"

    const val DELETE_CHANNEL_MESSAGE = "DELETE_CHANNEL_MESSAGE"

    const val KICKED_FROM_CHANNEL = "KICKED_FROM_CHANNEL"

    const val MARK_READ = "MARK_READ"

    const val READ_MENTION = "READ_MENTION"

    const val CONNECTION_CLOSED = "CONNECTION_CLOSED"

    const val DELETE_ROBOT = "DELETE_ROBOT"

    const val UPDATE_ROBOT = "UPDATE_ROBOT"

    const val NEW_ROBOT = "NEW_ROBOT"

    const val CHANNEL_VISIBLE = "CHANNEL_VISIBLE"

    const val CHANNEL_INVISIBLE = "CHANNEL_INVISIBLE"

    /**
     * Distinct from ADD_STAR above; of the two, only ADD_STAR has a DELETE_ counterpart declared
     * here.
     */
    const val ADD_MESSAGE_STAR = "ADD_MESSAGE_STAR"

    /**
     * Channel Admins
     */
    const val UPDATE_CHANNEL_ADMINS = "UPDATE_CHANNEL_ADMINS"

    const val UPDATE_HIDE_TS = "UPDATE_HIDE_TS"

    /**
     * P2P 已读
     */
    const val P2P_OPPOSITE_MARK_READ = "P2P_OPPOSITE_MARK_READ"

    /**
     * Channel Announcement
     */
    const val CREATE_CHANNEL_ANNOUNCEMENT = "CREATE_CHANNEL_ANNOUNCEMENT"
    const val UPDATE_CHANNEL_ANNOUNCEMENT = "UPDATE_CHANNEL_ANNOUNCEMENT"
    const val DELETE_CHANNEL_ANNOUNCEMENT = "DELETE_CHANNEL_ANNOUNCEMENT"
    const val READ_CHANNEL_ANNOUNCEMENT = "READ_CHANNEL_ANNOUNCEMENT"
    /**
     * Sits under the announcement heading but its name concerns categories; the grouping comments
     * do not affect matching.
     */
    const val UPDATE_ALL_VCHANNEL_CATEGORY = "UPDATE_ALL_VCHANNEL_CATEGORY"

    /**
     * login revoke
     */
    const val USER_CREATE_SESSION = "USER_CREATE_SESSION"
    const val USER_REVOKE_SESSION = "USER_REVOKE_SESSION"
    const val SESSION_REVOKED = "SESSION_REVOKED"

    /**
     * 翻译结果
     */
    const val TRANSLATION_RESULT = "TRANSLATION_RESULT"
    //redot event
    const val REDOT = "REDOT"

    const val UPDATE_CHANNEL_PERMISSION_MUTE = "UPDATE_CHANNEL_PERMISSION_MUTE"
    const val UPDATE_USER_BAN_STATUS = "UPDATE_USER_BAN_STATUS"
}
