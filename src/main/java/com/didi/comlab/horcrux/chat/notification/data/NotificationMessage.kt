package com.didi.comlab.horcrux.chat.notification.data

/**
 * Where a message notification leads back to: [backNavUri] (dichat://im, or dichat://di for a
 * Di message) for the conversation [vid] and message [id], with the counts shown beside it.
 */
data class NotificationMessage(
        val backNavUri: String,
        val vid: String,
        val id: String,
        val unreadCount: Int,
        val totalChatListCount: Int,
        val totalUnreadCount: Int
)
