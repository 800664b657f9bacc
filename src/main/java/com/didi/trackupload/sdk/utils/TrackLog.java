/*
 * Logging entry point for the SDK. Each level method forwards the message to TrackBaMaiLog and,
 * when asked, also copies it to a UI stream. Before any logging through this class, the static
 * block sets TrackBaMaiLog's logcat output from Constants.DEBUG and turns its file output on. The
 * UI stream is used only when Constants.DEBUG is true: setUILogStream ignores its argument
 * otherwise, and log2UIStream checks the flag again.
 */
package com.didi.trackupload.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.trackupload.sdk.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackLog {

    public interface UILogStream {
        void append(CharSequence sequence);
    }

    /**
     * UI stream entries are delivered on the main thread, in posting order.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static UILogStream sUILogStream;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("#HH:mm:ss.SSS ", Locale.getDefault());

    static {
        TrackBaMaiLog.setDebugEnable(Constants.DEBUG);
        TrackBaMaiLog.setBaMaiLogEnable(true);
    }

    public static void setUILogStream(UILogStream logStream){
        if (Constants.DEBUG){
            sUILogStream = logStream;
        }
    }

    public static void setBaMaiLogPath(File path) {
        TrackBaMaiLog.setBaMaiLogPath(path);
    }

    /**
     * The message is passed to TrackBaMaiLog as the format string with no arguments.
     */
    public static void v(String tag, String message) {
        v(tag, message, false);
    }

    public static void v(String tag, String message, boolean logToUiStream) {
        TrackBaMaiLog.v(tag, message);
        if (logToUiStream){
            log2UIStream(tag, message);
        }
    }

    public static void d(String tag, String message){
        d(tag, message, false);
    }

    public static void d(String tag, String message, boolean logToUiStream) {
        TrackBaMaiLog.d(tag, message);
        if (logToUiStream){
            log2UIStream(tag, message);
        }
    }

    public static void i(String tag, String message){
        i(tag, message, false);
    }

    public static void i(String tag, String message, boolean logToUiStream) {
        TrackBaMaiLog.i(tag, message);
        if (logToUiStream){
            log2UIStream(tag, message);
        }
    }

    public static void w(String tag, String message){
        w(tag, message, false);

    }

    public static void w(String tag, String message, boolean logToUiStream) {
        TrackBaMaiLog.w(tag, message);
        if (logToUiStream){
            log2UIStream(tag, message);
        }
    }

    public static void e(String tag, String message){
        e(tag, message, false);

    }

    public static void e(String tag, String message, boolean logToUiStream) {
        TrackBaMaiLog.e(tag, message);
        if (logToUiStream){
            log2UIStream(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable e){
        e(tag, message, e, false);
    }

    public static void e(String tag, String message, Throwable e, boolean logToUiStream) {
        // The throwable reaches logcat and the file logger, which writes its stack trace after
        // the message.
        TrackBaMaiLog.e(tag, e, message);
        if (logToUiStream){
            log2UIStream(tag, message, e);
        }
    }

    public static void log2UIStream(String tag, String message){
        log2UIStream(tag, message, null);
    }

    /**
     * The timestamp is taken on the calling thread before posting, so it records when the call
     * happened, not when the main thread ran. For example, tag "Up" and message "ok" at
     * 12:00:00.000 append "#12:00:00.000 [Up] ok\n". A throwable adds "Throwable=", its stack
     * trace and a newline.
     */
    public static void log2UIStream(String tag, String message, Throwable e){
        if (Constants.DEBUG && sUILogStream != null){
            final String time;
            synchronized (DATE_FORMAT) {
                time = DATE_FORMAT.format(new Date());
            }
            final String logInfo = "[" + tag + "] " + message + "\n";
            final String errInfo = e != null ? "Throwable=" + Log.getStackTraceString(e) + "\n" : "";
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because setUILogStream(null) may run between posting and
                    // running.
                    if (sUILogStream != null)
                    sUILogStream.append(time + logInfo +errInfo);
                }
            });
        }
    }

}
