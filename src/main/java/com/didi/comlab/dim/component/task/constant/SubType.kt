/*
 * String tags naming message subtypes, such as plain text, files, voice, cards and stickers.
 */
package com.didi.comlab.dim.component.task.constant

object SubType {
    const val NORMAL = "normal"
    const val FILE = "file"
    const val VOICE = "voice"
    const val LINK = "link"
    const val COMBINED = "combined"
    const val CARD_USER = "user_card"
    const val CARD_CHANNEL = "channel_card"
    const val NEWS = "news"
    /**
     * The value reverses the word order of its constant name.
     */
    const val FILE_SHARE = "share_file"
    const val NOTIFICATION = "notification"
    const val ANNOUNCEMENT = "announcement"
    const val STICKER = "sticker"
}
