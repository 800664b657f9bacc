/*
 * Appends formatted log lines to a per-day text file on external storage, writing from one
 * background HandlerThread so callers never block on disk I/O. init must run first to set the
 * phone number and file suffix and start the thread; until then, and after destroy, d drops every
 * message. destroy clears the shared handler references at once and lets the worker quit after the
 * messages already queued.
 */
package com.didi.map.sdk.sharetrack.logger;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class DLog {
    public static final String HAWAII = "_track_hawaii_";
    public static final String GOOGLE = "_track_google_";
    public static final String TENCENT = "_track_tencent_";
    /**
     * Inserted between the phone number and the date in the log file name; replaced by each init
     * call whose arguments are both non-null.
     */
    private static String LOG_FILENAME = "_track_";
    /**
     * Read by the writer when it writes; while it is empty no line is written.
     */
    private static String phonenum = "";

    private static AtomicReference<Handler> mDataWorkHandler = new AtomicReference<>();
    private static AtomicReference<HandlerThread> mDataWorkThread  = new AtomicReference<>();

    /**
     * The references are cleared before posting, so d stops queueing right away; the quit task
     * runs on the worker thread itself, where Looper.myLooper() is the worker's looper, after
     * earlier messages have been handled.
     */
    public static void destroy() {
        if (mDataWorkHandler != null && mDataWorkThread != null) {
            final Handler hand = mDataWorkHandler.get();
            if (hand != null) {
                mDataWorkHandler.set(null);
                mDataWorkThread.set(null);
                hand.post(new Runnable() {
                    @Override
                    public void run() {
                        hand.removeCallbacksAndMessages(null);
                        Looper.myLooper().quit();
                    }
                });
            }
        }
    }

    /**
     * A null argument leaves everything unchanged; a repeat call updates the phone number and
     * suffix but keeps the running thread.
     */
    public static void init(String phoneNumber, String fileName) {
        if (phoneNumber == null || fileName == null) {
            return;
        }
        phonenum = phoneNumber;
        LOG_FILENAME = fileName;
        if (mDataWorkHandler == null) {
            mDataWorkHandler = new AtomicReference<>();
        }
        if (mDataWorkThread == null) {
            mDataWorkThread = new AtomicReference<>();
        }

        if (mDataWorkHandler.get() != null && mDataWorkThread.get() != null) {
            DLog.d("DataWorkThread has started already");
            return;
        }

        mDataWorkThread.set(new HandlerThread("DataWorkThread"));
        HandlerThread dataHandlerThread = mDataWorkThread.get();
        if (dataHandlerThread != null && !dataHandlerThread.isAlive()) {
            dataHandlerThread.start();
        }
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound to the worker, not the caller.
        mDataWorkHandler.set(new Handler(mDataWorkThread.get().getLooper()));

        DLog.d("init  DataWorkThread");
    }

    /**
     * The message is formatted on the caller's thread, and the caller's thread id is captured here
     * because inside the posted task currentThread would be the worker.
     */
    public static void d(final String format, Object ... args) {
        final String log = String.format(format, args);
        if (TextUtils.isEmpty(log)) {
            return;
        }

        if (mDataWorkHandler == null || mDataWorkThread == null) {
            return;
        }

        Handler hander = mDataWorkHandler.get();
        if (hander == null) {
            return;
        }

        final long threadId = Thread.currentThread().getId();
        hander.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(phonenum) && !TextUtils.isEmpty(log)) {
                    try {
                        String status = Environment.getExternalStorageState();
                        if (!status.equals(Environment.MEDIA_MOUNTED)) {
                            return;
                        }
                        String sdcard = Environment.getExternalStorageDirectory().toString();
                        String dir = sdcard + "/.WL/";
                        File file = new File(dir);
                        if(!file.exists()) {
                            file.mkdirs();
                        }
                        // One file per day: the name is phone number, suffix, the current date as
                        // yyyyMMdd, then .txt.
                        String loc = dir + phonenum + LOG_FILENAME + timeFormat2(System.currentTimeMillis()) + ".txt";

                        // Each line is a millisecond timestamp, a dash, the caller's thread id, a
                        // space and the message, so thread 42 gives "<timestamp>-42 <message>".
                        String printLog = timeFormat(System.currentTimeMillis()) + "-" + threadId + " " + log;

                        OutputStreamWriter osw = null;
                        FileOutputStream outStream = null;
                        try {
                            // true opens the file in append mode, so lines from the same day
                            // accumulate.
                            outStream = new FileOutputStream(new File(loc), true);
                            osw = new OutputStreamWriter(outStream, "utf-8");
                            osw.write(printLog);
                            osw.write("\n");
                            osw.flush();
                            osw.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            if (outStream != null) {
                                outStream.close();
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }

    /**
     * Formats in the device's default time zone, with a new formatter built per call.
     */
    private static String timeFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
    }

    private static String timeFormat2(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }
}
