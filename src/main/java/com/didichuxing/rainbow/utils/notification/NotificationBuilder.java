/*
 * Holds the settings for one notification as public fields and fluent setters, then turns them
 * into a NotificationCompat notification. show calls buildNotification, applies the insistent flag
 * and posts through NotificationHelper2.notify under notificationId. NotificationHelper2.init must
 * have run first, because the build reads its contextRef and posting uses its manager. The
 * "Internalapp Channel" id matches the channel that init creates on API 26 and above.
 */
package com.didichuxing.rainbow.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * 通知构建器，配置好字段后调用 show() 发送通知
 */
public class NotificationBuilder {
    /**
     * Set as the title first; a non-empty contentTitle then overwrites it.
     */
    public CharSequence defaultTitle = "您有新的消息";
    public int smallIcon;
    public int largeIcon;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public boolean highPriority;
    public int defaultPriority = 16;
    public PendingIntent contentIntent;
    public int visibility = NotificationCompat.VISIBILITY_PRIVATE;
    /**
     * Starts as DEFAULT_LIGHTS, and buildNotification ORs more bits into this field itself. Bits
     * added by one build stay for the next, so clearing soundEnabled after a build does not remove
     * DEFAULT_SOUND.
     */
    public int defaults = Notification.DEFAULT_LIGHTS;
    public boolean soundEnabled = true;
    public boolean vibrateEnabled = true;
    public boolean lightsEnabled = true;
    public PendingIntent fullScreenIntent;

    public static class NotificationAction {
        public CharSequence title;
        public int icon;
        public PendingIntent actionIntent;
    }

    public List<NotificationAction> actions;
    /**
     * Passed to setNumber unchanged on every build.
     */
    public int number = -1;
    public boolean onlyAlertOnce = false;
    public boolean insistent = false;
    public int notificationId;

    /**
     * Built again by each buildNotification call, and read by show right after.
     */
    protected NotificationCompat.Builder builder;

    /**
     * The setters return this so that calls can be chained, as
     * NotificationHelper2.createNotification does.
     */
    public NotificationBuilder setContent(@DrawableRes int smallIcon, CharSequence contentTitle, CharSequence contentText) {
        this.smallIcon = smallIcon;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        return this;
    }

    public NotificationBuilder setNotificationId(int id){
        this.notificationId=id;
        return this;
    }

    public NotificationBuilder setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent pendingIntent) {
        this.contentIntent = pendingIntent;
        return this;
    }

    public NotificationBuilder setHighPriority() {
        this.highPriority = true;
        return this;
    }

    public void buildNotification() {
        // contextRef.get() returns null if the weak reference has been cleared, and a null
        // contextRef makes this throw.
        builder = new NotificationCompat.Builder(NotificationHelper2.contextRef.get(),"Internalapp Channel");
        builder.setContentIntent(contentIntent);
        // A smallIcon of 0 is skipped, so no small icon is set.
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        }
        if(largeIcon > 0){
            builder.setLargeIcon(BitmapFactory.decodeResource(NotificationHelper2.contextRef.get().getResources(),largeIcon));
        }
        builder.setContentTitle(defaultTitle);
        if(!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }
        if(!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setVisibility(visibility);
        // With all three switches left true, the result is DEFAULT_LIGHTS | DEFAULT_SOUND |
        // DEFAULT_VIBRATE.
        if (soundEnabled) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (vibrateEnabled) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (lightsEnabled) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        // Actions are added in list order; a null or empty list adds none.
        if (actions != null && actions.size() > 0) {
            for (NotificationAction action : actions) {
                builder.addAction(action.icon, action.title, action.actionIntent);
            }
        }
        // High priority gets PRIORITY_MAX; otherwise PRIORITY_DEFAULT. Both keep the merged
        // defaults, so the sound and vibrate switches apply.
        if (highPriority) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // Used only when both defaultTitle and contentTitle are null or "", so the title is never
        // left empty.
        if (TextUtils.isEmpty(defaultTitle) && TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle("你有新的消息");
        }
        builder.setOnlyAlertOnce(onlyAlertOnce);
        // A null fullScreenIntent is passed through as it is.
        builder.setFullScreenIntent(fullScreenIntent, true);
        builder.setNumber(number);
    }

    /**
     * Each call rebuilds from the current fields.
     */
    public void show() {
        buildNotification();
        Notification notification = builder.build();
        if (insistent) {
            // OR keeps every flag the builder set and adds FLAG_INSISTENT so the alert repeats.
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        // Posting again with the same notificationId replaces the notification already shown under
        // that id.
        NotificationHelper2.notify(notificationId,notification);
    }
}
