/*
 * Runs one task repeatedly on a background thread, pausing up to mLooperTime milliseconds between
 * runs. start creates the thread only if none exists. wakeUp cuts the current wait short, and
 * setPause skips runs while the loop keeps going. stop ends the thread and clears the reference,
 * so a later start creates a fresh thread.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc;

import android.os.Process;

import com.didi.map.sdk.sharetrack.logger.DLog;

public class UploadLoopEngine {
    private Runnable mTask;
    private boolean isRunning = false;
    private LooperThread mLooperThread;
    private static final int ENGINE_DEFAULT_LOOP_INTERVAL = 3000;
    private long mLooperTime = ENGINE_DEFAULT_LOOP_INTERVAL;

    private final Object lock = new Object();
    private boolean isPause;
    private boolean isRelease;

    class LooperThread extends Thread {
        private boolean isStop = false;

        public LooperThread() {
            super("UploadLoopEngineThread");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!isStop) {
                // A thread that the engine no longer references exits here, so a thread dropped by
                // stop never keeps running beside a new one created by start.
                if (mLooperThread != this) {
                    break;
                }

                // While paused the loop still sleeps and wakes each interval, so resuming takes
                // effect on the next pass without a restart.
                if (!isPause && mTask != null) {
                    DLog.d("UploadLoopEngine-mTask.run()");
                    mTask.run();
                }

                try {
                    synchronized (lock) {
                        // The timed wait is the loop interval; a notify from notifyWakeUp or
                        // stopThread returns early, so the next run or the exit check happens at
                        // once.
                        lock.wait(mLooperTime);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop carries on unless isStop is set.
                    e.printStackTrace();
                }
            }
        }

        void notifyWakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }

        void stopThread() {
            // isStop is set before the notify, so the woken thread sees it at the loop check and
            // leaves.
            isStop = true;
            notifyWakeUp();
        }
    }


    UploadLoopEngine(Runnable task) {
        mTask = task;
    }

    void init() {
        isRelease = false;
        isRunning = false;
    }

    boolean isRelease() {
        return isRelease;
    }

    boolean isRunning() {
        return isRunning;
    }

    /**
     * 设置暂停
     */
    void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * try to re-start
     */
    void start() {
        isRunning = true;
        isPause = false;
        initAndRunThread();
    }

    void wakeUp() {
        LooperThread mLooperThread = this.mLooperThread;
        if (mLooperThread != null) {
            mLooperThread.notifyWakeUp();
        }
    }

    /**
     * 初始化一个新的线程
     */
    private synchronized void initAndRunThread() {
        // Synchronized with the null check, so two start calls can create only one thread.
        if (mLooperThread == null) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
    }

    /**
     * 停掉这个线程
     */
    void stop() {
        // isRelease stays true until init clears it.
        isRelease = true;
        isRunning = false;
        LooperThread mLooperThread = this.mLooperThread;
        if (mLooperThread != null) {
            mLooperThread.stopThread();
        }
        // 置空，否则多次调用会认为已经启动
        this.mLooperThread = null;
    }

    void setLooperTime(long looperTime) {
        this.mLooperTime = looperTime;
    }
}
