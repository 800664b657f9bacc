/*
 * Builds and posts system notifications for push messages and records a show event for each one
 * posted. Title and content come from the caller or, if empty, from the message's JSON body, and
 * the notification is skipped when either is still empty. Tapping it opens DispatchMsgActivity
 * with the body, type, title and content as extras. Notification ids and PendingIntent request
 * codes come from two static counters shared by all callers.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.didi.sdk.messagecenter.R;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.support.notification.NotificationChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotificationManager {

    private static final int ID_START = 0xdd00dd00;
    private static final int NOTIFICATION_ID = MessageNotificationManager.class.hashCode();

    /**
     * Drives generateID; it keeps growing while the ids it produces wrap within a range of 100.
     */
    private static int sCount = 0;

    /**
     * Incremented once per PendingIntent so that no two notifications share a request code.
     */
    private static int sRequestCode = 0;

    /**
     * Returns the generated id so the caller can later pass it to cancelNotification.
     */
    public static int showNotification(Context context, ExternalMessage msg, int logo) {
        return showNotification(context, msg, logo, generateID());
    }

    public static int showNotification(Context context, String title, String content, ExternalMessage msg, int logo) {
        int id = generateID();
        showNotification(context, title, content, msg.body, msg.type, logo, id);
        return id;
    }

    /**
     * With a caller-chosen id, reusing an id replaces whatever notification is currently shown
     * under it.
     */
    public static int showNotification(Context context, ExternalMessage msg, int logo, int id) {
        showNotification(context, msg.body, msg.type, logo, id);
        return id;
    }

    public static void showNotification(Context context, String body, String push_type, int logo, int id) {
        showNotification(context, null, null, body, push_type, logo, id);
    }

    private static void showNotification(final Context context, String title, String content, final String body, final String push_type, int logo,
                                         int id) {
        JSONObject msg_json = null;
        try {
            msg_json = new JSONObject(body);
            // Explicit title and content take precedence; the JSON fields fill only the ones left
            // empty.
            if (TextUtils.isEmpty(title)) {
                title = msg_json.optString("title");
            }
            if (TextUtils.isEmpty(content)) {
                content = msg_json.optString("content");
            }
        } catch (JSONException e) {
        }
        // If the body is not valid JSON, msg_json stays null and only caller-supplied title and
        // content can pass this check.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        showNotification(context, title, content, msg_json, push_type, logo, id);
        // Tracking runs only after a notification has actually been posted.
        track(context, body);
    }

    private static void track(Context context, String content) {
        // A show is counted only when the user has notifications enabled for this app.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            TrackUtil.TrackInfo info = new TrackUtil.TrackInfo();
            info.msgId = TrackUtil.getPID(content);
            info.content = content;
            info.remindType = 1;
            TrackUtil.trackShow(info);
        }
    }

    private static void showNotification(Context context, String title, String content, JSONObject body, String push_type, int logo,
                                         int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notifyObj = getNotification(context, push_type, title, content, body, logo);
        manager.notify(id, notifyObj);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    private static Notification getNotification(Context context, String push_type, String title, String content, JSONObject body, int logo) {
        final NotificationCompat.Builder builder;
        // On Android O and later a channel id is required; this reuses the foreground-service
        // channel id from NotificationChannelUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context,
                    NotificationChannelUtils.getForegroundServiceChannelId(context));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true).setSmallIcon(logo).setTicker(content).setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(getIntent(context, title, content, body, push_type));
        Notification notification = builder.build();
        // Sets the sound and vibration defaults (DEFAULT_SOUND | DEFAULT_VIBRATE).
        notification.defaults = 3;
        return notification;
    }

    private static int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? R.drawable.ic_notification_smallicon
                : R.drawable.ic_notification;
    }

    /**
     * The intent is limited to this app's package and starts its activity in a new task, since it
     * may be launched from outside any activity.
     */
    private static PendingIntent getIntent(Context context, String title, String content, JSONObject body, String push_type) {
        Intent intent = new Intent(context, DispatchMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        // The message extra is left out when the body could not be parsed.
        if (body != null) {
            bundle.putString("message", body.toString());
        }
        bundle.putString("push_type", push_type);
        bundle.putString("title", title);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        // A distinct request code per notification gives each one its own PendingIntent, so
        // tapping an older one opens its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, sRequestCode++,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private static int generateID() {
        // Remainder binds before addition, so ids cycle through ID_START+0 to ID_START+99; for
        // example the 101st call (sCount 100) gives offset 0 again and replaces the first
        // notification if it is still shown.
        return ID_START + sCount++ % 100;
    }
}
