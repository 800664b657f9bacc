/*
 * Subtype strings that the Message extensions compare with subtype, plus the set that
 * isUnsupportedMessageType consults. A subtype outside supportedMessageTypes reads as unsupported,
 * so a new constant must also be added to that set to count as supported.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessageSubType {

    const val NORMAL = "normal"
    const val INFO = "info"
    const val MESSAGE_DELETED = "message_deleted"
    const val ROBOT = "robot"
    const val FILE = "file"
    const val VOICE = "voice"
    const val SHARE_FILE = "share_file"
    const val COMMENT_FILE = "comment_file"
    const val CHANNEL_CARD = "channel_card"
    const val USER_CARD = "user_card"
    const val STICKER = "sticker"
    const val FORWARDED = "forwarded"
    const val COMBINED = "combined"
    const val NOTIFICATION = "notification"
    const val NEWS = "news"
    const val ANNOUNCEMENT = "announcement"
    const val LINK = "link"
    const val INTERACTION = "interaction"
    const val VOIP = "voip"
    const val RED_ENVELOPE = "red_envelope"
    const val CUSTOM = "custom"
    /**
     * CUSTOM is in the supported set; whether its payload can be built is checked separately by
     * isCustomMessageUnSupport.
     */
    const val VOIP_CONFERENCE = "voip_conference"

    /** Supported message types */
    val supportedMessageTypes = hashSetOf(
        NORMAL, INFO, MESSAGE_DELETED, ROBOT, FILE, VOICE, SHARE_FILE, COMMENT_FILE,
            CHANNEL_CARD, USER_CARD, STICKER, FORWARDED, COMBINED, NOTIFICATION,
            NEWS, ANNOUNCEMENT, LINK, INTERACTION, VOIP, RED_ENVELOPE, VOIP_CONFERENCE,
            CUSTOM
    )
}
