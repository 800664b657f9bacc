/*
 * Runs security work on a single background thread with its own Looper, owned by a lazily created
 * singleton. start spawns the thread; under mLock it creates mHandler, sets mRun and wakes waiters
 * before looping. prepare starts the thread when needed and waits up to 500 ms for it. Send,
 * report and post all go through prepare and drop their work when the thread is not ready. Report
 * messages carry a SecurityMessage, which is passed to SecurityLib.report together with the
 * context saved by init.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SecurityController {
    public static final int MSG_TYPE_UNKNOWN = 0;
    public static final int MSG_TYPE_REPORT = 1;
    public static final int MSG_TYPE_START_LOC_CHECK = 2;
    
    private static final int REPORT_RETRY_MAX = 10;
    private static final long REPORT_RETRY_DELAY_MAX = 60 * 60 * 1000l;
    
    private Object mLock = new Object();
    /**
     * Volatile so that checks made outside mLock see the looper thread's update. It is true only
     * while the handler exists and the loop is set to run.
     */
    private volatile boolean mRun;
    private Handler mHandler;
    private Context mContext;

    private static class SingletonClassInstance {
        private static final SecurityController INSTANCE = new SecurityController();
    }
    
    /**
     * Only the first call with a non-null context takes effect; later calls keep that first
     * context.
     */
    public void init(Context context) {
        if (mContext == null) {
            mContext = context;
            mRun = false;
            start();
        }
    }

    public static SecurityController getInstance() {
        return SingletonClassInstance.INSTANCE;
    }
    
    public void send(int msgType) {
        sendDelayed(msgType, 0);
    }

    /**
     * MSG_TYPE_START_LOC_CHECK reaches handleMessage but has no case there, so it does nothing.
     */
    public void sendDelayed(int msgType, long delayMillis) {
        if (prepare()) {
            Message message = obtainMessage(msgType, 0, 0, null);
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    public void report(SecurityMessage message) {
        reportDelayed(message, 0l);
    }

    public void reportDelayed(SecurityMessage message, long delayMillis) {
        if (prepare()) {
            Message msg = obtainMessage(MSG_TYPE_REPORT, 0, 0, message);
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }
    
    public void post(Runnable r) {
        postDelayed(r, 0l);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        if (prepare()) {
            mHandler.postDelayed(r, delayMillis);
        }
    }
    
    /**
     * Unlike the other methods it skips prepare and uses mHandler directly, so the thread must
     * already have started.
     */
    public void removeCallBacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
    
    public void start() {
        if (!mRun) {
            // Concurrent start calls may spawn several threads, but the mRun re-check under mLock
            // lets only the first one build the handler; the others return.
            new Thread() {
                public void run() {
                    synchronized (mLock) {
                        if (mRun) {
                            return;
                        }
                        // Binds a looper to this new thread, so the Handler built next delivers
                        // messages here, off the caller's thread.
                        Looper.prepare();
                        mHandler = new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                SecurityController.this.handleMessage(msg);
                                // Returning false lets Handler's own handleMessage run as well;
                                // the base class version does nothing.
                                return false;
                            }
                        });
                        mRun = true;
                        // Wakes any prepare call that is blocked in mLock.wait.
                        mLock.notifyAll();
                    }
                    Looper.loop();
                    // If the loop ever ends, mRun drops to false so that the next prepare starts a
                    // fresh thread.
                    synchronized (mLock) {
                        mRun = false;
                    }
                }
            }.start();
        }
    }
    
    /**
     * Returns true only once the handler is ready. If the new thread needs more than 500 ms, or
     * the wait is interrupted, it returns false and the caller's message is dropped.
     */
    private boolean prepare() {
        if (!mRun) {
            start();
            synchronized (mLock) {
                if (!mRun) {
                    try {
                        mLock.wait(500);
                    } catch (InterruptedException e) {
                    } 
                }
            }
        }
        return mRun;
    }
    
    private Message obtainMessage(int what, int arg1, int arg2, Object data) {
        return mHandler.obtainMessage(what, arg1, arg2, data);
    }
    
    private Message obtainRetryMessage(Message msg) {
        return SecurityController.this.obtainMessage(msg.what, msg.arg1 + 1, msg.arg2, msg.obj);
    }
    
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SecurityController.MSG_TYPE_UNKNOWN:
                break;
            case SecurityController.MSG_TYPE_REPORT:
                handleReport(msg);
                break;
        }
    }

    private void handleReport(Message msg) {
        // Report messages without a SecurityMessage payload are ignored.
        if (msg == null || !(msg.obj instanceof SecurityMessage)) {
            return;
        }
        SecurityMessage message = (SecurityMessage) msg.obj;
        SecurityLib.report(mContext, message.msgType, message.eventType, message.eventData);
    }
}
