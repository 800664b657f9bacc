/*
 * Owns the app's NotificationManager and a weak reference to the application context, which init
 * must set before any other method here is used. On API 26 and above, init creates a
 * high-importance "Internalapp Channel", matching the id NotificationBuilder uses, and a silent
 * system channel. createNotification pre-fills a DefaultNotificationBuilder, and
 * createPendingIntent produces a two-activity back stack for its content intent.
 */
package com.didichuxing.rainbow.utils.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.didichuxing.rainbow.ui.activity.MainActivity;

import java.lang.ref.WeakReference;

public class NotificationHelper2 {
    /**
     * Public so that NotificationBuilder can read the context while building.
     */
    public static WeakReference<Context> contextRef;
    private static NotificationManager manager;

    public static void init(Context appContext) {
        contextRef = new WeakReference<>(appContext);
        manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // Yellow light, and private content on the lock screen.
                NotificationChannel channel = new NotificationChannel("Internalapp Channel","站内通知", NotificationManager.IMPORTANCE_HIGH);
                channel.setLightColor(Color.YELLOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                manager.createNotificationChannel(channel);

                createSystemChannel();
        }
    }

    /**
     * Passes 2 as the visibility, overriding the builder's VISIBILITY_PRIVATE default; the caller
     * then calls show on the returned builder.
     */
    public static DefaultNotificationBuilder createNotification(int id,int smallIcon,CharSequence contentTitle,CharSequence contentText,PendingIntent contentIntent) {
        DefaultNotificationBuilder notificationUtils = new DefaultNotificationBuilder();
        notificationUtils.setContent(smallIcon,contentTitle,contentText)
                .setNotificationId(id)
                .setVisibility(2)
                .setContentIntent(contentIntent);
        return notificationUtils;
    }

    public static void notify(int notificationId,Notification notification) {
        // Throws NullPointerException if init has not run, unlike cancel, which checks for null.
        manager.notify(notificationId,notification);
    }

    /**
     * MainActivity goes first and the target activity second, so pressing back from the target
     * returns to MainActivity. Only the target carries the "local_message" extra and the new-task,
     * clear-top and single-top flags. FLAG_UPDATE_CURRENT means that reusing a requestCode updates
     * the extras of the existing PendingIntent.
     */
    public static PendingIntent createPendingIntent(Class clazz, String value, int requestCode) {
        Intent mainIntent = new Intent(contextRef.get(), MainActivity.class);
        Intent targetIntent = new Intent(contextRef.get(), clazz);
        targetIntent.putExtra("local_message",value);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent[] intentArray = new Intent[]{mainIntent,targetIntent};
        return PendingIntent.getActivities(contextRef.get(),requestCode,intentArray,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void cancel(int notificationId) {
        if(manager!=null){
            manager.cancel(notificationId);
        }
    }

    /**
     * 创建系统通知Channel，NotificationChannel只能在API>=26判断后才能调用
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createSystemChannel() {
        // No vibration, lights or sound; the null check keeps this from running before the manager
        // exists.
        NotificationChannel channel = new NotificationChannel("com.didichuxing.rainbow","系统服务",NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setSound(null,null);
        if(manager!=null){
            manager.createNotificationChannel(channel);
        }
    }
}
