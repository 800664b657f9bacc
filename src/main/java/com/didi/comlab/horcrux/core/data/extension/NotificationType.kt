/*
 * Notification level strings, with checks that compare a possibly null setting against each level,
 * ignoring case.
 */
package com.didi.comlab.horcrux.core.data.extension

object NotificationType {

    const val MENTION = "mention"
    const val ALL = "all"
    const val Never = "never"

    /**
     * Calling equals on the constant means a null argument just returns false. For example, "ALL"
     * matches, but null matches no level.
     */
    fun isNotifyAll(notification: String?): Boolean {
        return ALL.equals(notification, ignoreCase = true)
    }

    fun isNotifyMention(notification: String?): Boolean {
        return MENTION.equals(notification, ignoreCase = true)
    }

    fun isNotifyNever(notification: String?): Boolean {
        return Never.equals(notification, ignoreCase = true)
    }
}
