/*
 * Fires the callback on the main looper five seconds after the latest schedule call; each schedule
 * restarts the countdown, and destroy cancels it.
 */
package com.didi.hawiinav.guidance;

import android.os.Handler;
import android.os.Looper;

public class TimeoutTrigger {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TimeoutCallback callback;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTimeout();
            }
        }
    };

    public static interface TimeoutCallback {
        void onTimeout();
    }

    public TimeoutTrigger(TimeoutCallback cb) {
        this.callback = cb;
    }

    public void schedule() {
        // Removing first keeps at most one timeout pending, so repeated calls delay it rather than
        // stacking.
        mHandler.removeCallbacks(timeoutRunnable);
        mHandler.postDelayed(timeoutRunnable, 5 * 1000);

    }

    public void destroy() {
        mHandler.removeCallbacks(timeoutRunnable);
    }
}
