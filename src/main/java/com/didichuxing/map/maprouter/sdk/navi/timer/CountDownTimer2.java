package com.didichuxing.map.maprouter.sdk.navi.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Schedule a countdown until a time in the future, with notifications of intervals.
 * Ticks are counted on a background thread and delivered on the main thread.
 */
public abstract class CountDownTimer2 {
    /**
     * Set by stop() and checked under the object lock on the timer thread, so a tick that is
     * already queued is dropped after a stop.
     */
    private boolean finished = false;
    private long totalMillis;//总时间
    private final long intervalMillis;//间隔时间
    private long remainingMillis;//剩余的时间

    private HandlerThread timerThread;//定时器线程
    private Handler timerHandler;//定时管理器

    /**
     * Runs on the main thread: 300 stops and then calls onFinish, and 301 passes the remaining
     * millis to onTick.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 300://结束
                    // stop runs before onFinish, so a countdown started from the callback
                    // is left running.
                    stop();
                    onFinish();
                    break;
                case 301://发送间隔数
                    onTick((long) msg.obj);
                    break;
            }
        }
    };

    /**
     * @param intervalMillis The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public CountDownTimer2(long millisInFuture, long intervalMillis) {
        this.totalMillis = millisInFuture;
        this.intervalMillis = intervalMillis;
        // Remaining time starts at the total and drops by one interval per tick. For example, 3000
        // with 1000 gives ticks of 3000, 2000 and 1000, then a finish.
        this.remainingMillis = totalMillis;//就是递减总时间
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Cancel the countdown.
     */
    public final synchronized void stop() {
        this.finished = true;
        if (null != timerThread) {
            timerThread.quit();
            timerThread = null;
        }
        if (null != timerHandler) {
            timerHandler.removeMessages(1);
            timerHandler = null;
        }
        if (null != uiHandler) {
            uiHandler.removeMessages(300);
            uiHandler.removeMessages(301);
        }
    }

    /**
     * 停止计时并释放主线程 Handler
     */
    public final synchronized void release() {
        // Stops first, then drops the main-thread handler.
        stop();
        if (null != uiHandler) {
            uiHandler = null;
        }
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountDownTimer2 start() {
        // Any running countdown is stopped before a new one begins.
        stop();
        this.finished = false;
        this.remainingMillis = totalMillis;

        // A total of zero or less calls onFinish at once on the calling thread, with no tick.
        if (totalMillis <= 0) {
            onFinish();
            return this;
        }

        if (null == timerThread) {
            timerThread = new HandlerThread("map-count-down-timer-thread");
            timerThread.start();
        } else {
            return this;
        }

        if (null == timerHandler) {
            timerHandler = new Handler(timerThread.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // Locks the same monitor as start and stop, so finished and remainingMillis
                    // are read consistently.
                    synchronized (CountDownTimer2.this) {//这个就是countdown的下次处理
                        if (finished) {
                            return;
                        }
                        if (remainingMillis <= 0) {
                            Message message = uiHandler.obtainMessage();
                            message.what = 300;
                            uiHandler.sendMessage(message);
                        } else {
                            Message message = uiHandler.obtainMessage();
                            message.what = 301;
                            message.obj = remainingMillis;
                            uiHandler.sendMessage(message);
                            remainingMillis -= intervalMillis;
                            // The next step is queued on the timer thread one interval later.
                            sendMessageDelayed(obtainMessage(1), intervalMillis);
                        }
                    }
                }
            };
            // The first message is sent without delay, so the first tick carries the full total.
            timerHandler.sendMessage(timerHandler.obtainMessage(1));
        }

        return this;
    }
}
