/*
 * Implements Logger by appending INFO, WARN and ERROR entries to a text file for each day; every
 * other method does nothing or returns a fixed value. The caller's thread formats each entry in
 * formatLog, and writeLog posts it to one shared HandlerThread, so file writes run one at a time
 * in posting order. The handler and the log directory are static and shared by all instances. Each
 * constructor replaces the directory, and starts the thread only when none exists. After destory,
 * every write method returns early until a new instance creates the thread again.
 */
package com.didi.trackupload.sdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.TrackController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class TrackFileLogger implements Logger {

    /**
     * SimpleDateFormat is not thread-safe; formatLog runs on the caller's thread, so it uses
     * LOG_DATE_FORMAT under its lock, and FILE_DATE_FORMAT is used only on the writer thread.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Set by create and cleared by destory. Each writing method checks it for null before posting.
     */
    private static Handler sFileLoggerHandler;

    private static File sLogPath;

    /**
     * Starts the writer thread only while no handler exists; a later constructor call reuses the
     * existing handler and thread.
     */
    private static void create() {
        if (sFileLoggerHandler == null) {
            HandlerThread thread = new HandlerThread("TrackSDKFileLoggerThread");
            thread.start();
            sFileLoggerHandler = new Handler(thread.getLooper());
        }
    }

    /**
     * Discards queued writes that have not run yet and quits the looper, so pending entries are
     * lost rather than written.
     */
    private static void destory() {
        if (sFileLoggerHandler != null) {
            sFileLoggerHandler.removeCallbacksAndMessages(null);
            sFileLoggerHandler.getLooper().quit();
            sFileLoggerHandler = null;
        }
    }

    TrackFileLogger(File path) {
        sLogPath = path;
        create();
    }

    @Override
    public void trace(String message, Object... params) {

    }

    @Override
    public void trace(String message, Throwable exception) {

    }

    @Override
    public void debug(String message, Object... params) {

    }

    @Override
    public void debug(String message, Throwable exception) {

    }

    @Override
    public void info(String message, Object... params) {
        // Both must be set; otherwise the entry is discarded before any formatting.
        if (sFileLoggerHandler == null || sLogPath == null) {
            return;
        }
        writeLog(formatLog(Level.INFO, message, params));
    }

    /**
     * The throwable overloads of trace, debug and info write nothing; only warn and error record a
     * stack trace.
     */
    @Override
    public void info(String message, Throwable exception) {

    }

    @Override
    public void warn(String message, Object... params) {
        if (sFileLoggerHandler == null || sLogPath == null) {
            return;
        }
        writeLog(formatLog(Level.WARN, message, params));
    }

    @Override
    public void warn(String message, Throwable exception) {
        if (sFileLoggerHandler == null || sLogPath == null) {
            return;
        }
        // The message and the throwable's stack trace are written as one entry.
        writeLog(formatLog(Level.WARN, "%s\n%s", message, Log.getStackTraceString(exception)));
    }

    @Override
    public void error(String message, Object... params) {
        if (sFileLoggerHandler == null || sLogPath == null) {
            return;
        }
        writeLog(formatLog(Level.ERROR, message, params));
    }

    @Override
    public void error(String message, Throwable exception) {
        if (sFileLoggerHandler == null || sLogPath == null) {
            return;
        }
        writeLog(formatLog(Level.ERROR, "%s\n%s", message, Log.getStackTraceString(exception)));
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void println(String message) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public void write(byte[] bytes) {

    }

    @Override
    public void setHeaderType(HeaderType headerType) {

    }

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void debugEvent(String event, Object... params) {

    }

    @Override
    public void debugEvent(String event, Map<?, ?> params) {

    }

    @Override
    public void infoEvent(String event, Object... params) {

    }

    @Override
    public void infoEvent(String event, Map<?, ?> params) {

    }

    @Override
    public void warnEvent(String event, Object... params) {

    }

    @Override
    public void warnEvent(String event, Map<?, ?> params) {

    }

    @Override
    public void errorEvent(String event, Object... params) {

    }

    @Override
    public void errorEvent(String event, Map<?, ?> params) {

    }

    /**
     * 格式化日志， 格式　HH:mm:ss.SSS 级别/message
     * 例如 15:38:38.802 E/
     *
     * @param level   级别
     * @param format  日志格式: xxx.%s
     * @param message 日志占位符参数,没有日志占位符可为空
     * @return null 表示没有格式化成功
     */
    private static String formatLog(Level level, String format, Object... message) {
        // For example, level ERROR, format "%s %s" and params "Upload", "failed" give
        // "12:00:00.000 E/Upload failed". Only the first letter of the level name is kept.
        if (level == null || format == null) {
            return null;
        }
        try {
            String time;
            synchronized (LOG_DATE_FORMAT) {
                time = LOG_DATE_FORMAT.format(new Date());
            }
            // If format and params don't match, String.format throws and the method returns null.
            return time + " " + level.name().charAt(0) + "/" + String.format(Locale.getDefault(),
                    format,
                    message);
        } catch (Exception e) {
            return null;
        }
    }

    private static File formatLogFile() {
        // Computed for each write on the writer thread, so the day in the name follows the current
        // date without reopening logic. The name is the phone prefix, then "_tracksdk_", then the
        // yyyyMMdd date, then ".txt".
        String logPath = getPhone() + "_tracksdk_" + FILE_DATE_FORMAT.format(new Date()) + ".txt";
        return new File(sLogPath, logPath);
    }

    private static String getPhone() {
        // Looked up on each write, so a delegate set after construction is still used; with no
        // delegate the prefix is left empty.
        final ICommonInfoDelegate delegate = TrackController.getIntance().getInitParams().getCommonInfoDelegate();
        if (delegate != null) {
            return delegate.getPhone();
        }
        return "";
    }


    private static void writeLog(final String log) {

        // The Runnable captures the finished string, so the calling thread does no file I/O.
        sFileLoggerHandler.post(new Runnable() {
            @Override
            public void run() {

                FileOutputStream fop = null;
                try {
                    // The file is opened in append mode and closed after each entry, so no stream
                    // stays open between writes. Each entry ends with a newline.
                    fop = new FileOutputStream(formatLogFile(), true);
                    OutputStreamWriter writer = new OutputStreamWriter(fop, "utf-8");
                    writer.write(log);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                    //ignore
                } finally {
                    // Closes the stream when the writer constructor or a write threw before
                    // writer.close ran.
                    try {
                        if (fop != null) {
                            fop.close();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        });
    }
}
