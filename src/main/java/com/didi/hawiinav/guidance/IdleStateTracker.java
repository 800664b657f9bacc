/*
 * Watches for transitions into state 1 and records in lastTime the moment the StateSource also
 * reads 1, polling it every second on the main looper until it does. Entering 1 from state 2 waits
 * 40 seconds before the first poll, and any other state cancels a pending poll. Once a time is
 * recorded, setState ignores calls for the next 1,000,000 ms.
 */
package com.didi.hawiinav.guidance;

import android.os.Handler;
import android.os.Looper;

public class IdleStateTracker {
    private long lastTime = 0;
    private int lastState = 0;
    private StateSource source;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every second until the source reads 1; a null source ends the chain
            // without recording a time.
            if (source != null) {
                if (source.getState() == 1) {
                    lastTime = System.currentTimeMillis();
                } else {
                    mHandler.postDelayed(checkRunnable, 1000);
                }
            }
        }
    };

    public interface StateSource {
        int getState();
    }

    public IdleStateTracker(StateSource source) {
        this.source = source;
    }

    public void setState(int state) {
        long now = System.currentTimeMillis();
        // lastTime starts at 0, so calls pass until a time is recorded; 1,000,000 ms is about 16.7
        // minutes.
        if (now - lastTime < 1000000) {
            return;
        }

        if (state == 1) {
            if (lastState != state) {
                if (lastState == 2) {
                    mHandler.postDelayed(checkRunnable, 40 * 1000);
                } else {
                    if (source.getState() == 1) {
                        lastTime = System.currentTimeMillis();
                    } else {
                        mHandler.postDelayed(checkRunnable, 1000);
                    }
                }
            }
        } else {
            mHandler.removeCallbacks(checkRunnable);
        }
        lastState = state;
    }

    public void destroy() {
        mHandler.removeCallbacks(checkRunnable);
    }
}
