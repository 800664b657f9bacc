/*
 * Shows and updates the SDK's status-bar notifications for an upgrade: an ongoing download
 * notification with a 0–100 progress bar under ID 132, and a tap-to-install notification under ID
 * 133. showStartNotification creates the notification manager, the "Upgrade" channel and a
 * builder, and keeps them in fields of the shared singleton. showProgress then only changes the
 * progress on that same builder and reposts it, so showStartNotification should run first.
 * cancelNotification removes only the download notification, and each show method returns without
 * posting when UpgradeConfig.appInfoProvider is null.
 */
package com.didichuxing.upgrade.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.core.UpgradeConfig;
import com.didichuxing.upgrade.util.Logger2;

import java.io.File;

/**
 * 负责管理 SDK 内有关通知 Notification 的操作
 */

public class UpgradeNotifier {
    /**
     * Volatile, so a thread that sees it non-null in getInstance's unlocked check also sees a
     * fully built object.
     */
    private static volatile UpgradeNotifier instance;
    private Notification notification;
    /**
     * Shared by showStartNotification and showProgress, so the icon, title, ongoing flag and
     * channel set at start stay on every progress update.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private NotificationChannel channel;


    private UpgradeNotifier() {
        // do nothing
    }

    /**
     * 获取 UpgradeNotifier 的实例，并且确保是单例
     *
     * @return 单例实例
     */
    public static UpgradeNotifier getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (UpgradeNotifier.class) {
                if (instance == null) {
                    instance = new UpgradeNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载时在通知栏显示进度为 0 的下载通知
     *
     * @param context 上下文环境
     */
    public void showStartNotification(Context context) {
        UpgradeConfig.AppInfoProvider appInfoProvider = UpgradeConfig.appInfoProvider;
        if (appInfoProvider == null) {
            Logger2.log("UpgradeSDK_Notify","notify parameters is null.");
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (null == notificationManager) {
            return;
        }

        String channelName = context.getString(R.string.notify_channel);
        // Channels exist only from Android O (API 26). Lights, vibration and sound are turned off
        // so frequent progress reposts stay silent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channel = new NotificationChannel("Upgrade", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null,null);
            //noinspection ConstantConditions
            notificationManager.createNotificationChannel(channel);
        }
        if (builder == null) {
            // The channel name is passed here as the channel ID, but setChannelId("Upgrade") below
            // replaces it.
            builder = new NotificationCompat.Builder(context, channelName);
        }
        // Ongoing with auto-cancel off keeps the user from swiping the download away; progress
        // starts at 0 of 100, and setDefaults(0) adds no default sound, vibration or lights.
        notification = builder.setOngoing(true).setSmallIcon(
                appInfoProvider.getAppVersionCode()
        )
                .setOngoing(true)
                .setProgress(100, 0, false)
                .setTicker(appInfoProvider.getAppKey())
                .setContentTitle((CharSequence) appInfoProvider.getAppId())
                .setContentInfo("0%")
                .setContentText(appInfoProvider.getAppSecret())
                .setAutoCancel(false)
                .setChannelId("Upgrade")
                .setDefaults(0)
                .build();
        notificationManager.notify(132, notification);

    }

    /**
     * 根据下载的进度来更新通知
     *
     * @param context  上下文环境
     * @param progress 进度
     */
    public void showProgress(Context context, int progress) {
        UpgradeConfig.AppInfoProvider appInfoProvider = UpgradeConfig.appInfoProvider;
        if (appInfoProvider == null) {
            Logger2.log("UpgradeSDK_Notify","notify parameters is null.");
            return;
        }
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Fallback for when showStartNotification has not run; a builder made here lacks the start
        // settings such as the small icon and title.
        String channelName = context.getString(R.string.notify_channel);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
            if (channel == null) {
                channel = new NotificationChannel("Upgrade", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null,null);
                //noinspection ConstantConditions
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, channelName);
        }
        // Progress is out of 100, so progress 42 draws the bar at 42% with content info "42%". Any
        // exception from building or posting is printed, and that update is dropped instead of
        // reaching the caller.
        try {
            notification = builder.setProgress(
                    100
                    , progress
                    , false
            ).setContentInfo(progress + "%")
                    .setDefaults(0)
                    .build();
            notificationManager.notify(132, notification);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除 通知 Notification
     *
     * @param context 上下文环境
     */
    public void cancelNotification(Context context) {
        // Removes only ID 132; the install notification under 133 stays.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(132);
        }
        Logger2.log("UpgradeSDK_Notify","remove notification");

    }


        /**
        * 在 安装 APK 时，发出一条通知
        *
        * @param context 上下文环境
        * @param path    APK 文件路径
        */
        public void showInstallNotification(Context context, String path) {
            UpgradeConfig.AppInfoProvider appInfoProvider = UpgradeConfig.appInfoProvider;
            if (appInfoProvider == null) {
                Logger2.log("UpgradeSDK_Notify","notify parameters is null.");
                return;
            }
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (null == notificationManager) {
                return;
            }

            String channelName = context.getString(R.string.notify_channel);
            // This local channel and builder shadow the fields, so the shared download builder is
            // untouched and "Upgrade_Install" is a separate, non-muted channel.
            NotificationChannel channel = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(
                        "Upgrade_Install"
                        , channelName, NotificationManager.IMPORTANCE_DEFAULT);
                //noinspection ConstantConditions
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
            //下载完成，立即安装
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // The authority is the package name plus ".fileProvider" and has to match a
                    // provider the app declares; if the lookup throws, the error is logged and the
                    // intent keeps no data or type.
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } catch (Exception e) {
                    Logger2.error("UpgradeSDK_Notify", "getUriForFile failed. e : " + e.getMessage());
                }
            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);


            String downloadCompleted = context.getString(R.string.download_completed);
            String label = getAppLabel(context);
            // If the label can't be read it is "", and the title is just the completed text.
            String title = label + downloadCompleted;
            // A tap opens the installer and clears the entry. Max priority and setDefaults(-1)
            // (DEFAULT_ALL) make it alert, unlike the silent download notification.
            builder.setContentTitle((CharSequence) title)
                    .setTicker(title)
                    .setSmallIcon(appInfoProvider.getAppVersionCode())
                    .setContentText(context.getString(R.string.click_to_install))
                    .setAutoCancel(true)
                    .setChannelId("Upgrade_Install")
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(-1);
            // 设置 APP 图标
            Bitmap appIcon = getAppIcon(context);
            if (appIcon != null) {
                builder.setLargeIcon(appIcon);
            }
            // It uses its own ID, so it can show next to the download notification.
            notificationManager.notify(133, builder.build());
    }

    /**
     * getApplicationLabel returns a CharSequence. The cast and the lookup are both inside the try,
     * so a failure in either prints the trace and returns "".
     */
    private String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null if the lookup or the conversion throws, and showInstallNotification then sets
     * no large icon.
     */
    private Bitmap getAppIcon(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Drawable drawable = packageManager.getApplicationIcon(context.getPackageName());
            return drawableToBitmap(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the drawable at its intrinsic size. An OPAQUE drawable gets RGB_565 (2 bytes per pixel
     * instead of 4); any other gets ARGB_8888. A 48x48 icon works, but a drawable with no
     * intrinsic size reports -1, which makes createBitmap throw, and getAppIcon catches that.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 获取 drawable 长宽
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // 根据 drawable 的透明度选择颜色格式
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap 及其画布
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // A drawable paints only inside its bounds, which start empty, so they are set to the
        // whole bitmap before draw.
        Canvas canvas = new Canvas(bitmap);
        // 把 drawable 内容画到画布中
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
