package com.didi.comlab.horcrux.chat.notification.data

/** One system notification of the chat: one per conversation, under [notificationId]. */
data class Notification(
        val notificationId: Int,
        val title: String,
        val desc: String,
        val notificationMessage: NotificationMessage
)
