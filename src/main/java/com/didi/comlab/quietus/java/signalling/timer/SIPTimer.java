/*
 * Runs a SIPTimerRunnable once after a delay on a java.util.Timer, or repeatedly when looping,
 * rescheduling through start after each run. In doubling mode, each start doubles the delay for
 * the next start, capped at the maximum when one is set. Cancelling stops the underlying Timer; a
 * later schedule on it throws IllegalStateException, which start catches and logs.
 */
package com.didi.comlab.quietus.java.signalling.timer;

import com.didi.comlab.quietus.java.signalling.transaction.Transaction;
import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import java.util.Timer;
import java.util.TimerTask;

public class SIPTimer {

    private String mTimerName;
    private String mTaskName;
    private Timer mTimer;
    private boolean mLoop;
    private long mDelay;

    // Increase the delay after the timer is called.
    private boolean mIncrement = false;
    // The maximum delay
    private long mMaxDelay = -1;

    public SIPTimer(
            String timerName,
            long delay,
            boolean loop) {
        mDelay = delay;
        mLoop = loop;
        mTimerName = timerName;
    }

    public SIPTimer(
            String timerName,
            long delay,
            boolean loop,
            boolean doubling,
            long maxDelay) {
        mDelay = delay;
         mLoop = loop;
        mIncrement = doubling;
        mMaxDelay = maxDelay;
        mTimerName = timerName;
    }

    public void start(SIPTimerRunnable task) {
        // Created on first start and reused, so repeated and looping runs share one timer thread.
        if (mTimer == null) {
            mTimer = new Timer(mTimerName);
        }

        if (task instanceof Transaction) {
            mTaskName = ((Transaction) task).getTransactionName();
        } else {
            mTaskName = task.getClass().getSimpleName();
        }

        DIMVoIPLogger.v(getLogPrefix() + "start");
        try {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DIMVoIPLogger.v(getLogPrefix() + "run");
                    // The task gets this timer so it can cancel it or change its delay; if it
                    // cancels here while looping, the restart below fails and is only logged.
                    task.run(SIPTimer.this);
                    if (mLoop) {
                        start(task);
                    }
                }
            }, mDelay);
        } catch (Exception e) {
            DIMVoIPLogger.e(getLogPrefix() + "start error: " + e.getMessage());
            return;
        }

        // Doubling happens after scheduling, so each run uses the previous value. TimerA: 500,
        // 1000, 2000 and so on, until the cap of 32000. A max of -1 means no cap.
        if (mIncrement) {
            if (mMaxDelay == -1) {
                mDelay = mDelay *  2;
            } else {
                if (mDelay * 2 > mMaxDelay) {
                    mDelay = mMaxDelay;
                } else {
                    mDelay = mDelay * 2;
                }
            }
        }
    }

    private String getLogPrefix() {
        return "SIPTimer " + mTaskName + " " + mTimerName + " ";
    }

    /**
     * Takes effect at the next start, not on a task already scheduled.
     */
    public void updateDelay(long delay) {
        mDelay = delay;
    }

    public void cancel() {
        if (mTimer == null) return;
        DIMVoIPLogger.v(getLogPrefix() + "cancel");
        try {
            mTimer.cancel();
        } catch (Exception e) {
            DIMVoIPLogger.e(getLogPrefix() + "cancel error: " + e.getMessage());
            return;
        }
    }
}
