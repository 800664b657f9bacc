/*
 * Posts and cancels the chat's system notifications. showNotification creates the notification
 * channel once on Android O and later, then builds a VIEW intent for the back-nav uri that is
 * limited to this app's package and carries the conversation id and message id as extras. That
 * intent goes into a PendingIntent whose request code is the notification id, and the notification
 * is posted under the same id, so a newer notification with the same id replaces the older one and
 * its tap target. The clear methods cancel one id or everything this app has posted.
 */
package com.didi.comlab.horcrux.chat.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.notification.data.Notification

/**
 * Shows and clears the system notifications of new messages. A tap opens the notification's back
 * link (dichat://im or dichat://di) in this app, with the conversation id and the key that the
 * opened screen reads (the message's key, or the DI message's id).
 */
object DIMNotificationManager {

    /**
     * The channel is looked up by this id; the user's settings for the channel belong to it.
     */
    const val CHANNEL_ID = "horcrux_chat_message"
    /**
     * Extras keys that the screen opened from the notification reads back.
     */
    const val KEY_VCHANNEL_ID = "vchannel_id"
    const val KEY_MESSAGE_KEY = "message_key"

    private fun manager(context: Context) =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showNotification(context: Context, notification: Notification) {
        val manager = manager(context)
        // Channels exist only from API 26 on; the check means the channel is created only on the
        // first notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.horcrux_chat_notification_channel), NotificationManager.IMPORTANCE_HIGH))
        }
        val message = notification.notificationMessage
        // setPackage restricts the intent to this app's activities that handle the uri, and
        // NEW_TASK is needed because it is started from outside an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(message.backNavUri))
                .setPackage(context.packageName)
                .putExtra(KEY_VCHANNEL_ID, message.vid)
                .putExtra(KEY_MESSAGE_KEY, message.id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With UPDATE_CURRENT and the notification id as request code, a repeat for the same id
        // refreshes the extras of the existing PendingIntent; IMMUTABLE is added on API 23 and
        // later.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.horcrux_chat_ic_notification)
                .setContentTitle(notification.title)
                .setContentText(notification.desc)
                .setNumber(message.unreadCount)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notification.notificationId, intent, flags))
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        manager.notify(notification.notificationId, builder.build())
    }

    fun clearNotification(context: Context, notificationId: Int) {
        manager(context).cancel(notificationId)
    }

    /**
     * Cancels every notification this app has posted, not just those on the chat channel.
     */
    fun clearAllNotifications(context: Context) {
        manager(context).cancelAll()
    }
}
