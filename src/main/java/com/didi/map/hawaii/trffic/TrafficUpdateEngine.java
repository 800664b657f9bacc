/*
 * Runs a task repeatedly on one background thread, waiting the loop interval on a shared lock
 * before each run. start creates the thread only if none exists. stop flags the thread to end,
 * wakes it and drops the reference, so a later start makes a new thread. setPause and wakeUp
 * notify the lock, which cuts a current wait short. Unpausing a waiting thread therefore runs the
 * task at once instead of after the full interval.
 */
package com.didi.map.hawaii.trffic;

import android.os.Process;

public class TrafficUpdateEngine {

    protected boolean isRelease;
    protected boolean isRunning = false;
    protected Runnable mTask;
    protected boolean isPause;
    protected LooperThread mLooperThread;

    private long mLooperTime = 60 * 1000;
    private Object lock = new Object();

    public TrafficUpdateEngine(Runnable task) {
        this.mTask = task;
    }

    /**
     * 初始化，代表引擎对象被使用
     */
    public void init() {
        this.isRelease = false;
        this.isRunning = false;
    }

    /**
     * 返回引擎对象是否被释放
     */
    public boolean isRelease() {
        return isRelease;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 加载或暂停任务
     *
     * @param pause true 则暂停或false 加载任务
     */
    public void setPause(boolean pause) {
        isPause = pause;
        wakeUp();
    }

    /**
     * The first run of the task comes only after one full wait, not at the moment of starting.
     */
    public void start() {
        isRunning = true;
        isPause = false;
        initAndRunThread();
    }

    public void wakeUp() {
        if (mLooperThread != null) {
            mLooperThread.notifyWakeUp();
        }
    }

    /**
     * Synchronized so that two concurrent starts cannot each create a thread.
     */
    private synchronized void initAndRunThread() {
        if (mLooperThread == null) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
    }

    public void stop() {
        this.isRelease = true;
        this.isRunning = false;
        if (mLooperThread != null) {
            mLooperThread.stopThread();
        }
        // Cleared so that a later start creates a new thread and polling resumes.
        mLooperThread = null;
    }

    /**
     * 设置定时轮询间隔
     */
    public void setLooperTime(long mLooperTime) {
        this.mLooperTime = mLooperTime;
    }


    /**
     * Loops until stopped: wait, re-check the stop flag and ownership, then run the task unless
     * the engine is paused.
     */
    class LooperThread extends Thread{

        private boolean isStop = false;

        public LooperThread() {
            super("TrafficUpdateLooperThread");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!isStop) {
                try {
                    synchronized (lock) {
                        lock.wait(mLooperTime);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early. The loop then goes on to its usual
                    // checks.
                    e.printStackTrace();
                }

                if (isStop) {
                    break;
                }

                // A thread that the engine no longer references, after stop or a replacement,
                // exits instead of running the task.
                if (mLooperThread != this) { // 已不是引擎当前的轮询线程则退出
                    break;
                }

                if (!isPause && (mTask != null)) {
                    mTask.run();
                }
            }
        }


        /**
         * notify releases the thread only while it waits on the lock. A wake-up sent while the
         * task is running has no effect.
         */
        public void notifyWakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }

        public void stopThread(){
            isStop = true;
            notifyWakeUp();
        }
    }

}
