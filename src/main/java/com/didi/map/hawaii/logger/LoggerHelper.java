/*
 * Routes log lines according to the host app's package name. In the driver package each line is
 * queued to a background HandlerThread, which appends it to a per-day text file on external
 * storage. In the passenger package the line goes to a LoggerFactory logger on the calling thread.
 * init must run first, because it records the package name and starts the worker, and setPhonenum
 * must supply a non-empty value before any file write happens. stopWorkThread ends the worker, and
 * a later init starts a fresh one.
 */
package com.didi.map.hawaii.logger;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class LoggerHelper {
    private static final String COMMON_LOG_TAG = "Hawaii";
    private static final String DIDI_SCTX_HWI_DRIVER_TAG = "_sctx_hwi_";
    private static final String DIDI_SCTX_HWI_PASSENGER_TAG = "_sctx_hwi_passenger_";
    private static final String DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";
    private static final String PASSENGER_PACKAGE_NAME = "com.sdu.didi.psnger";
    private static Context mContext;
    /**
     * Stays empty until init runs, and an empty string matches neither package name, so every
     * logging method returns early before init.
     */
    private static String packageName = "";
    /**
     * While this is empty, queued file writes do nothing; once set, it forms the start of each log
     * file name.
     */
    private static String phonenum = "";

    /**
     * Both references are empty while no worker runs; init fills both and stopWorkThread clears
     * both.
     */
    private static AtomicReference<Handler> mDataWorkHandler = new AtomicReference<>();
    private static AtomicReference<HandlerThread> mDataWorkThread = new AtomicReference<>();

    private static final Logger passengerLogger = LoggerFactory.getLogger(COMMON_LOG_TAG);

    public static void stopWorkThread() {
        Handler handler = mDataWorkHandler.get();
        if (handler != null) {
            // Clearing the references before posting means later log calls find no handler and
            // drop their lines, and a later init creates a new thread.
            mDataWorkHandler.set(null);
            mDataWorkThread.set(null);
            final Handler h = handler;
            // The quit runs on the worker itself, so Looper.myLooper() is the worker's looper;
            // tasks queued ahead of this runnable still run first, and anything queued after it is
            // removed.
            handler.post(new Runnable() {
                public void run() {
                    h.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            });
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the caller's.
        mContext = context.getApplicationContext();
        packageName = context.getApplicationContext().getPackageName();
        if (mDataWorkHandler == null) {
            mDataWorkHandler = new AtomicReference<>();
        }
        if (mDataWorkThread == null) {
            mDataWorkThread = new AtomicReference<>();
        }
        // A new thread is made when either reference is empty, as after stopWorkThread; otherwise
        // only a note is logged.
        if (mDataWorkHandler.get() == null || mDataWorkThread.get() == null) {
            mDataWorkThread.set(new HandlerThread("DataWorkThread"));
            HandlerThread thread = mDataWorkThread.get();
            if (thread != null && !thread.isAlive()) {
                thread.start();
            }
            // HandlerThread.getLooper waits until the started thread has created its looper, so
            // the handler is bound to the worker.
            mDataWorkHandler.set(new Handler(mDataWorkThread.get().getLooper()));
            bamaiLogForDriver("init  DataWorkThread");
            return;
        }
        bamaiLogForDriver("DataWorkThread has started already");
    }

    public static void setPhonenum(String phonenum) {
        LoggerHelper.phonenum = phonenum;
    }

    public static void bamaiLogForDriver(final String logstr) {
        if (TextUtils.isEmpty(logstr)) {
            return;
        }
        // In the passenger package the line goes to the passenger logger, and the driver check
        // below then returns.
        if (packageName.equals(PASSENGER_PACKAGE_NAME)) {
            bamaiLogForPassenger(logstr);
        }
        if (!packageName.equals(DRIVER_PACKAGE_NAME)) {
            return;
        }
        if (mDataWorkHandler != null) {
            final Handler h = mDataWorkHandler.get();
            if (h != null) {
                // Captured on the calling thread, because run executes on the worker and would
                // otherwise see the worker's id.
                final long threadId = Thread.currentThread().getId();
                h.post(new Runnable() {
                    public void run() {
                        FileOutputStream out = null;
                        // This outer try swallows every Throwable, including IOExceptions from the
                        // close calls in the catches below, so a failed write never stops the
                        // worker thread.
                        try {
                            if (!TextUtils.isEmpty(LoggerHelper.phonenum) && !TextUtils.isEmpty(logstr)) {
                                // Writes are skipped unless the external storage state is
                                // "mounted".
                                if (!Environment.getExternalStorageState().equals("mounted")) {
                                    return;
                                }
                                File dirfile = new File(Environment.getExternalStorageDirectory().toString() + "/.WL/");
                                if (!dirfile.exists()) {
                                    dirfile.mkdirs();
                                }
                                // One file per phone number per day: phonenum, "_sctx_hwi_", the
                                // yyyyMMdd stamp and ".txt", opened in append mode so the lines
                                // build up over the day.
                                String filePath = dirfile.getAbsolutePath() + "/" + LoggerHelper.phonenum + LoggerHelper.DIDI_SCTX_HWI_DRIVER_TAG + LoggerHelper.timeFormat2(System.currentTimeMillis()) + ".txt";
                                // Each line starts with the HH:mm:ss time, a dash, the caller's
                                // thread id and a space.
                                String timeStr = LoggerHelper.timeFormat(System.currentTimeMillis()) + "-" + threadId + " ";
                                try {
                                    FileOutputStream out2 = new FileOutputStream(new File(filePath), true);
                                    try {

                                        OutputStreamWriter writer = new OutputStreamWriter(out2, "utf-8");
                                        writer.write(timeStr + logstr);
                                        writer.write("\n");
                                        writer.flush();
                                        writer.close();
                                        if (out2 != null) {
                                            try {
                                                out2.close();
                                                return;
                                            } catch (Throwable th) {
                                                return;
                                            }
                                        }
                                        return;

                                    } catch (Throwable t) {
                                        // If writing fails, the stream is closed and the error is
                                        // rethrown to the catches below, which print its stack
                                        // trace.
                                        out = out2;

                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (Throwable th2) {
                                            }
                                        }

                                        throw t;
                                    }
                                }
                                catch (FileNotFoundException e4) {
                                    e4.printStackTrace();
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (UnsupportedEncodingException e5) {
                                    e5.printStackTrace();
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (Throwable t2) {
                                    t2.printStackTrace();
                                    if (out != null) {
                                        out.close();
                                    }
                                }
                            }
                        } catch (Throwable th3) {
                        }
                    }
                });
            }
        }
    }


    /**
     * Uses the same queued file write as the driver path, but for the passenger package, in the
     * /.DDMPL/ directory with the "_sctx_hwi_passenger_" tag; empty text is only checked inside
     * the runnable, so an empty line still posts a task.
     */
    public static void bamaiLogForPassenger1(final String logstr) {
        if (!packageName.equals(PASSENGER_PACKAGE_NAME)) {
            return;
        }
        if (mDataWorkHandler != null) {
            final Handler h = mDataWorkHandler.get();
            if (h != null) {
                final long threadId = Thread.currentThread().getId();
                h.post(new Runnable() {
                    public void run() {
                        FileOutputStream out = null;
                        try {
                            if (!TextUtils.isEmpty(LoggerHelper.phonenum) && !TextUtils.isEmpty(logstr)) {
                                if (!Environment.getExternalStorageState().equals("mounted")) {
                                    return;
                                }
                                File dirfile = new File(Environment.getExternalStorageDirectory().toString() + "/.DDMPL/");
                                if (!dirfile.exists()) {
                                    dirfile.mkdirs();
                                }
                                String filePath = dirfile.getAbsolutePath() + "/" + LoggerHelper.phonenum + LoggerHelper.DIDI_SCTX_HWI_PASSENGER_TAG + LoggerHelper.timeFormat2(System.currentTimeMillis()) + ".txt";
                                String timeStr = LoggerHelper.timeFormat(System.currentTimeMillis()) + "-" + threadId + " ";

                                try {
                                    FileOutputStream out2 = new FileOutputStream(new File(filePath), true);
                                    try {

                                        OutputStreamWriter writer = new OutputStreamWriter(out2, "utf-8");
                                        writer.write(timeStr + logstr);
                                        writer.write("\n");
                                        writer.flush();
                                        writer.close();
                                        if (out2 != null) {
                                            try {
                                                out2.close();
                                                return;
                                            } catch (Throwable th) {
                                                return;
                                            }
                                        }
                                        return;

                                    } catch (Throwable t) {
                                        out = out2;

                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (Throwable th2) {
                                            }
                                            // Unlike the driver path, the rethrow happens only
                                            // when the stream is non-null; otherwise run returns
                                            // quietly.
                                            throw t;
                                        }

                                        return;

                                    }

                                } catch (FileNotFoundException e4) {
                                    e4.printStackTrace();
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (UnsupportedEncodingException e5) {
                                    e5.printStackTrace();
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (Throwable t2) {
                                    t2.printStackTrace();
                                    if (out != null) {
                                        out.close();
                                    }
                                }
                            }
                        } catch (Throwable th3) {
                        }
                    }
                });
            }
        }
    }

    /**
     * The target that bamaiLogForDriver forwards to: non-empty lines in the passenger package go
     * to the logger named "Hawaii" with the HWI_P tag, synchronously on the caller's thread rather
     * than on the worker.
     */
    public static void bamaiLogForPassenger(final String logstr) {
        if (TextUtils.isEmpty(logstr)) {
            return;
        }
        if (!packageName.equals(PASSENGER_PACKAGE_NAME)) {
            return;
        }
        passengerLogger.info("[%s]: %s", "HWI_P", logstr);
    }

    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared between threads; the
     * pattern uses the default time zone and 24-hour hours.
     */
    private static String timeFormat(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * Gives an eight-digit day stamp, so the file name changes when the local date changes.
     */
    private static String timeFormat2(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }
}
