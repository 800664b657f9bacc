/*
 * Builds and posts the VoIP notifications. Every one is built by builder(), which makes sure the
 * high-importance call channel exists and applies the icon from the current NotificationConfig.
 * The invite and conference notifications share one id, so each replaces the last and
 * clearNotification removes whichever is showing. buildNotification only returns the ongoing
 * notification for the caller to post.
 */
package com.didi.comlab.voip.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import com.didi.comlab.voip.R

/**
 * The call notifications: the ongoing one of the call service, and the incoming call and
 * conference invitations that open the call screen.
 */
object NotificationHelper {

    const val CHANNEL_ID = "horcrux_voip_call"
    /**
     * Shared by invite and conference notifications, so at most one of them shows at a time.
     */
    const val NOTIFICATION_ID_INVITE = 0x1001

    /**
     * The wake lock releases itself after this timeout.
     */
    private const val WAKE_UP_MILLIS = 10 * 1000L

    /**
     * Until setNotificationConfig is called, the Builder's default incoming-call icon is used.
     */
    private var config: NotificationConfig = NotificationConfig.Builder().build()

    /**
     * Applies only to notifications built after this call.
     */
    fun setNotificationConfig(config: NotificationConfig) {
        this.config = config
    }

    /** The notification that keeps the call's service in the foreground. */
    fun buildNotification(context: Context): Notification =
            builder(context)
                    .setContentTitle(context.getString(R.string.horcrux_voip_notification_title))
                    .setContentText(context.getString(R.string.horcrux_voip_notification_incall))
                    .setOngoing(true)
                    .build()

    /**
     * A null name shows the generic title. The full-screen intent can open the call screen
     * straight away, and auto-cancel removes the notification once it is tapped.
     */
    fun sendNotification(context: Context, name: String?, pendingIntent: PendingIntent) {
        notify(context, builder(context)
                .setContentTitle(name ?: context.getString(R.string.horcrux_voip_notification_title))
                .setContentText(context.getString(R.string.horcrux_voip_notification_invite))
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .build())
    }

    /**
     * Uses the same id as sendNotification, so it replaces a pending call invite.
     */
    fun sendConferenceNotification(context: Context, host: String?, pendingIntent: PendingIntent) {
        notify(context, builder(context)
                .setContentTitle(host ?: context.getString(R.string.horcrux_voip_notification_title))
                .setContentText(context.getString(R.string.horcrux_voip_notification_conference_invite))
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .build())
    }

    fun clearNotification(context: Context) {
        manager(context).cancel(NOTIFICATION_ID_INVITE)
    }

    /** Turns the screen on for an incoming call while the device is locked. */
    @Suppress("DEPRECATION")
    fun screenWeakUp(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        // Nothing happens if the screen is already interactive.
        if (powerManager.isInteractive) return
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken instead of just keeping
        // it on.
        val wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                or PowerManager.ACQUIRE_CAUSES_WAKEUP, "horcrux:voip")
        // The timeout releases the lock after 10 seconds.
        wakeLock.acquire(WAKE_UP_MILLIS)
    }

    private fun notify(context: Context, notification: Notification) {
        manager(context).notify(NOTIFICATION_ID_INVITE, notification)
    }

    private fun builder(context: Context): NotificationCompat.Builder {
        // Channels exist only from Android O on; creating an existing channel again keeps the
        // importance the user set, so doing it on every build is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.horcrux_voip_notification_channel), NotificationManager.IMPORTANCE_HIGH))
        }
        // Before O the channel id is ignored, and the high priority takes its place.
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.iconResId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
    }

    private fun manager(context: Context) =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
