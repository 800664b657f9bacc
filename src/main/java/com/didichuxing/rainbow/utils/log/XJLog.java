/*
 * Provides two logging paths. debug and error write to Logcat only when AppUtils2 reports the app
 * as debuggable. log, test and push always go to the logging SDK under a tag chosen by logByType.
 * A null message becomes "" for Logcat, and a throwable is formatted and appended straight after
 * the message.
 */
package com.didichuxing.rainbow.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.rainbow.utils.AppUtils2;

import didi.com.dicommon.util.FormatOptions;
import didi.com.dicommon.util.ThrowableFormatter;

/**
 * 全局日志接口
 */
public final class XJLog {

    public enum LogType {
        LOG,
        LOCATE,
        NETWORK,
        PUSH,
        SDK,
        TEST
    }


    //===========================Debug 接口===========================

    public static void debug(String message) {
        // When the app is not debuggable, nothing is written at all.
        if (AppUtils2.isDebuggable()) {
            Log.d("HiveLog", nullToEmpty(message));
        }
    }

    public static void debug(String tag, String message) {
        if (AppUtils2.isDebuggable()) {
            Log.d(tag, nullToEmpty(message));
        }
    }

    public static void debug(String tag, String message, Throwable exception) {
        if (AppUtils2.isDebuggable()) {
            // The formatted throwable is concatenated with no separator, so a maintainer who wants
            // a newline must add one to the message.
            Log.d(tag, nullToEmpty(message) + ThrowableFormatter.format(FormatOptions.getDefault(), exception));
        }
    }

    //===========================Error 接口===========================
    public static void error(String message) {
        if (AppUtils2.isDebuggable()) {
            Log.e("HiveLog", nullToEmpty(message));
        }
    }

    public static void error(String tag, String message) {
        if (AppUtils2.isDebuggable()) {
            Log.e(tag, nullToEmpty(message));
        }
    }

    public static void error(String tag, String message, Throwable exception) {
        if (AppUtils2.isDebuggable()) {
            Log.e(tag, nullToEmpty(message) + ThrowableFormatter.format(FormatOptions.getDefault(), exception));
        }
    }

    //===========================日志监控接口===========================

    public static void log(String message) {
        logByType(LogType.LOG, message);
    }

    public static void test(String message) {
        logByType(LogType.TEST, message);
    }

    public static void push(String message) {
        logByType(LogType.PUSH, message);
    }

    /**
     * An empty or null tag becomes "default", and the same string is passed as both arguments to
     * getLogger.
     */
    public static void log(String tag, String message) {
        if (TextUtils.isEmpty(tag)) {
            tag = "default";
        }
        LoggerFactory.getLogger(tag, tag).info(message);
    }

    /**
     * Maps each type to an SDK tag; for example push("x") reaches the PUSH case and calls
     * log("push", "x").
     */
    private static void logByType(LogType type, String message) {
        switch (type) {
            case LOCATE:
                log("loc", message);
                break;
            case NETWORK:
                log("net", message);
                break;
            case PUSH:
                log("push", message);
                break;
            case SDK:
                log("txsdk", message);
                break;
            case TEST:
                log("test", message);
                break;
            // LOG lands here; log("", message) then turns the empty tag into "default".
            default:
                log("", message);
                break;
        }
    }

    private static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

}
