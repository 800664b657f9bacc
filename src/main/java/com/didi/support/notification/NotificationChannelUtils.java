/*
 * Lazily registers five notification channels and hands out their ids, so that callers can attach
 * notifications to a channel that exists on Android 8.0 and later. Each getter first caches the
 * NotificationManager from the passed context, then creates its channel once, guarded by a
 * per-channel static flag, and returns the fixed id. The cached manager is shared by
 * isChannelClosed and notify, which do nothing useful until some getter has run with a context.
 * Below API 26 no channel is created, and the ids are still returned.
 */
package com.didi.support.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelUtils {

    private static final String CHANNEL_NEW_MESSAGE = "notification_channel_new_message";
    private static final String CHANNEL_BUSINESS = "notification_channel_business";
    private static final String CHANNEL_UPGRADE_DOWNLOAD = "notification_channel_upgrade_download";
    private static final String CHANNEL_FOREGROUND_SERVICE = "notification_channel_foreground_service";
    private static final String CHANNEL_OTHER = "notification_channel_other";
    /**
     * Cached on the first getter call and null until then, which makes notify a no-op and
     * isChannelClosed return false.
     */
    private static NotificationManager notificationManager;

    /**
     * One flag per channel, so later getter calls skip recreating a channel that was already
     * registered.
     */
    private static boolean messageInit = false;
    private static boolean businessInit = false;
    private static boolean foregroundInit = false;
    private static boolean upgradeInit = false;
    private static boolean otherInit = false;

    /**
     * Returns the id even when creation was skipped, for example below API 26 or when no
     * NotificationManager was obtained.
     */
    public static String getNewMessageChannelId(Context context) {
        initNewMessageChannel(context);
        return CHANNEL_NEW_MESSAGE;
    }

    public static String getBusinessChannelId(Context context) {
        initBusinessChannel(context);
        return CHANNEL_BUSINESS;
    }

    public static String getForegroundServiceChannelId(Context context) {
        initForegroundChannel(context);
        return CHANNEL_FOREGROUND_SERVICE;
    }

    @SuppressWarnings("WeakerAccess")
    public static String getUpgradeDownloadChannelId(Context context) {
        initUpgradeDownload(context);
        return CHANNEL_UPGRADE_DOWNLOAD;
    }

    public static String getOtherChannelId(Context context) {
        initOtherChannel(context);
        return CHANNEL_OTHER;
    }

    /**
     * Only the first non-null manager is kept, and later contexts are not consulted once it is
     * cached.
     */
    private static void init(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Returns true only when the channel exists and its importance is IMPORTANCE_NONE; an unknown
     * id, an older OS or an uncached manager all give false.
     */
    public static boolean isChannelClosed(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            return notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE;
        }
        return false;
    }

    /**
     * Drops the notification without error if no getter has cached the manager yet, so a channel
     * getter must be called first.
     */
    public static void notify(int id, Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    private static void initNewMessageChannel(Context context) {
        init(context);
        // The flag is set only after creation, so a skipped attempt caused by an old OS or a null
        // manager is retried on the next call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !messageInit) {
            String name = context.getString(R.string.support_notification_new_message);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel;
            // Default importance makes posts to this channel sound without popping up.
            channel = new NotificationChannel(CHANNEL_NEW_MESSAGE, name, importance);
            notificationManager.createNotificationChannel(channel);
            messageInit = true;
        }
    }

    private static void initBusinessChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !businessInit) {
            String name = context.getString(R.string.support_notification_business);
            // High importance lets business notifications appear as heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_BUSINESS, name, importance);
            notificationManager.createNotificationChannel(mChannel);
            businessInit = true;
        }
    }

    private static void initForegroundChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !foregroundInit) {
            // Low importance keeps the ongoing service notification silent.
            int importance = NotificationManager.IMPORTANCE_LOW;
            String name = context.getString(R.string.support_notification_foreground_service);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_FOREGROUND_SERVICE, name, importance);
            notificationManager.createNotificationChannel(mChannel);
            foregroundInit = true;
        }
    }

    private static void initUpgradeDownload(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !upgradeInit) {
            String name = context.getString(R.string.support_notification_upgrade_download);
            // This channel uses default importance, but lights, vibration and sound are turned off
            // below so that progress updates stay quiet. These settings must be applied before
            // createNotificationChannel, because the system keeps a channel's first behaviour
            // settings.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_UPGRADE_DOWNLOAD, name, android.app.NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
            upgradeInit = true;
        }
    }

    private static void initOtherChannel(Context context) {
        init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && !otherInit) {
            String name = context.getString(R.string.support_notification_other);
            // Low importance lets miscellaneous notifications appear without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_OTHER, name, importance);
            notificationManager.createNotificationChannel(mChannel);
            otherInit = true;
        }
    }
}
