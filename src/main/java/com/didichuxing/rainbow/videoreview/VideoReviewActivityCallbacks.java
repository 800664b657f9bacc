/*
 * Counts the app's started activities and reports visible on each start and, on each stop, whether
 * any activity is still started. It must be registered once with the Application for the count to
 * hold.
 */
package com.didichuxing.rainbow.videoreview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didichuxing.rainbow.videoreview.manager.VideoReviewStatusManger;

/**
 * Tells the video review whether the app is in the foreground: visible while at least one of its
 * activities is started.
 */
public class VideoReviewActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        // For example: A starts (1), B starts (2), A stops (1, still visible), B stops (0, not
        // visible).
        startedActivities++;
        VideoReviewStatusManger.setVisible(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count stays at zero when a stop comes with no counted start, as for an activity that
        // started before registration.
        if (startedActivities > 0) {
            startedActivities--;
        }
        VideoReviewStatusManger.setVisible(startedActivities > 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
