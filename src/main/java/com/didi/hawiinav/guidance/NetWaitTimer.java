/*
 * Polls the context's network check through a main-thread Handler and calls onNetworkAvailable
 * once, on the main thread, when the check succeeds. Polling starts in the constructor and ends at
 * that callback or at cancel().
 */
package com.didi.hawiinav.guidance;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程轮询网络状态，网络可用时回调
 */
public class NetWaitTimer {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NavContextHolder navContext;

    private Callback2 callback;

    private boolean running;

    public interface Callback2 {
        public void onNetworkAvailable();
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkNetwork();
        }
    };

    private void checkNetwork() {
        if (isNetAvailable()) {
            running = false;

            if (callback != null) {
                callback.onNetworkAvailable();
            }
        } else {
            mHandler.postDelayed(checkRunnable, 10000);
        }
    }

    private boolean isNetAvailable() {
        return navContext.isNetAvailable();
    }

    public NetWaitTimer(NavContextHolder navContext, Callback2 callback) {
        this.navContext = navContext;
        this.callback = callback;
        this.running = true;

        // The first check comes after 60 s when the network is already up, otherwise after 10 s.
        // If the network is down at start and back at 25 s, the checks at 10, 20 and 30 s run, and
        // the callback fires at 30 s.
        if (isNetAvailable()) {
            mHandler.postDelayed(checkRunnable, 60000);
        } else{
            mHandler.postDelayed(checkRunnable, 10000);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        running = false;

        mHandler.removeCallbacks(checkRunnable);
    }

}
