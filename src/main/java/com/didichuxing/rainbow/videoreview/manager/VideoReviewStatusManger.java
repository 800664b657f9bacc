/*
 * Keeps the current call-notification state in a singleton and turns each state change into a
 * notification action. setStatus stores the value and then does one of three things: posts a
 * waiting-call notification that opens DriverVideoReviewActivity, posts a missed-call notification
 * that opens MainActivity, or cancels the notification. Both notifications use id 1, so each one
 * replaces the other, and REMOVE_NOTIFY clears whichever is shown. Two static flags, visible and
 * inCall, are held apart from the instance and are set by other code.
 */
package com.didichuxing.rainbow.videoreview.manager;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.utils.log.AppLogger;
import com.didichuxing.rainbow.utils.notification.NotificationHelper2;
import com.didichuxing.rainbow.videoreview.ui.DriverVideoReviewActivity;

public class VideoReviewStatusManger {

    public enum Status {
        WAIT_OPEN, REMOVE_NOTIFY, DID_NOT_ANSWER
    }

    public static VideoReviewStatusManger getInstance() {
        return VideoReviewStatusMangerHolder.instance;
    }

    private static class VideoReviewStatusMangerHolder {
        private static VideoReviewStatusManger instance = new VideoReviewStatusManger();
    }

    /**
     * 当前状态 status
     */
    private Status status;
    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
        // 设置 notification 状态
        switch (this.status) {
            case WAIT_OPEN:
                AppLogger.getInstance().debugAndRemote("AraySdk -> , Status: WAIT_OPEN");
                NotificationHelper2.createNotification(1, R.mipmap.icon_logo,
                    RainbowAppDelegate.getApp().getString(R.string.app_name),
                    RainbowAppDelegate.getApp().getString(R.string.video_review_notification_wait_open),
                    NotificationHelper2.createPendingIntent(DriverVideoReviewActivity.class, "",
                        1)).show();

                break;
            case DID_NOT_ANSWER:
                AppLogger.getInstance().debugAndRemote("AraySdk -> , Status: DID_NOT_ANSWER");
                NotificationHelper2.createNotification(1, R.mipmap.icon_logo,
                    RainbowAppDelegate.getApp().getString(R.string.app_name),
                    RainbowAppDelegate.getApp().getString(R.string.video_review_notification_did_not_answer),
                    NotificationHelper2.createPendingIntent(MainActivity.class, "",
                        1)).show();
                break;
            case REMOVE_NOTIFY:
                AppLogger.getInstance().debugAndRemote("AraySdk -> , Status: REMOVE_NOTIFY");
                NotificationHelper2.cancel(1);
                break;
            default:
                break;
        }
    }

    /**
     * 应用 visible
     */
    private static boolean visible = false;

    /**
     * The flag is static, so it is shared across the app and not tied to the singleton instance.
     * VideoReviewManager.release resets it to false.
     */
    public static void setVisible(final boolean visible) {
        VideoReviewStatusManger.visible = visible;
    }

    public static boolean isVisible() {
        return visible;
    }

    /**
     * 通话中 (the call screen's call is connected)
     */
    private static boolean inCall = false;

    public static void setInCall(final boolean inCall) {
        VideoReviewStatusManger.inCall = inCall;
    }
}
