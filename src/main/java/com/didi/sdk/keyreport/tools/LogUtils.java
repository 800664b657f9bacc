/*
 * Wraps android.util.Log with printf-style formatting and a per-tag level check; each wrapper
 * returns Log's result, or 0 when it skips logging. isLoggable returns false for every tag and
 * level, so each wrapper returns 0 without formatting the message or writing anything. format
 * turns two formatting errors into a fixed message instead of throwing.
 */
package com.didi.sdk.keyreport.tools;

import android.util.Log;

import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

public class LogUtils {

    /**
     * These values equal android.util.Log's priority constants, so they can be passed where Log
     * expects a priority.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    public static final String TAG = "ReportTag";

    // /////////////////////////////////////////////////////////////////////////////
    // v - VERBOSE
    // /////////////////////////////////////////////////////////////////////////////

    public static int v(String tag, String msg, Object... args) {
        // Formatting runs only after the level check, so a call that is not logged costs no
        // String.format.
        if (isLoggable(tag, VERBOSE)) return Log.v(tag, format(msg, args));
        else return 0;
    }

    /**
     * The Throwable goes to Log together with the formatted text, so its stack trace is logged
     * with the message.
     */
    public static int v(String tag, Throwable thr, String msg, Object... args) {
        if (isLoggable(tag, VERBOSE)) return Log.v(tag, format(msg, args), thr);
        else return 0;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // d - DEBUG
    // /////////////////////////////////////////////////////////////////////////////

    public static int d(String tag, String msg, Object... args) {
        if (isLoggable(tag, DEBUG)) return Log.d(tag, format(msg, args));
        else return 0;
    }

    public static int d(String tag, Throwable thr, String msg, Object... args) {
        if (isLoggable(tag, DEBUG)) return Log.d(tag, format(msg, args), thr);
        else return 0;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // i - INFO
    // /////////////////////////////////////////////////////////////////////////////

    public static int i(String tag, String msg, Object... args) {
        if (isLoggable(tag, INFO)) return Log.i(tag, format(msg, args));
        else return 0;
    }

    public static int i(String tag, Throwable thr, String msg, Object... args) {
        if (isLoggable(tag, INFO)) return Log.i(tag, format(msg, args), thr);
        else return 0;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // w - WARN
    // /////////////////////////////////////////////////////////////////////////////

    public static int w(String tag, String msg, Object... args) {
        if (isLoggable(tag, WARN)) return Log.w(tag, format(msg, args));
        else return 0;
    }

    public static int w(String tag, Throwable thr, String msg, Object... args) {
        if (isLoggable(tag, WARN)) return Log.w(tag, format(msg, args), thr);
        else return 0;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // e - ERROR
    // /////////////////////////////////////////////////////////////////////////////

    public static  int e(String tag, String msg, Object... args) {
        if (isLoggable(tag, ERROR)) return Log.e(tag, format(msg, args));
        else return 0;
    }

    public static  int e(String tag, Throwable thr, String msg, Object... args) {
        if (isLoggable(tag, ERROR)) return Log.e(tag, format(msg, args), thr);
        else return 0;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Utils
    // /////////////////////////////////////////////////////////////////////////////

    public static String format(String msg, Object... args) {
        // "id=%s" with no args throws MissingFormatArgumentException, and "50%" ending in a bare
        // percent sign throws UnknownFormatConversionException; each becomes the fixed text. Other
        // IllegalFormatException subtypes, such as "%d" given a string, still propagate to the
        // caller.
        try {
            return String.format(msg, args);
        } catch (MissingFormatArgumentException e) {
            return "An error occurred when formatting log : MissingFormatArgumentException";
        } catch (UnknownFormatConversionException e) {
            return "An error occurred when formatting log : UnknownFormatConversionException";
        }
    }

    public static boolean isLoggable(String tag, int level) {
        return false;
    }
}
