/*
 * Holds relative log directory and file names under "didi" and helpers for the external storage
 * root and its mount state.
 */
package com.didi.sdk.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    public static final String SDCARD_FILE_DIR = "didi";

    /**
     * Joined without a separator, so the value is "didilocate".
     */
    public static final String SDCARD_LOCATE_DIR = SDCARD_FILE_DIR + "locate";

    public static final String TRACE_LOG_DIR = SDCARD_FILE_DIR + File.separator + "traceLog";
    public static final String DEBUG_LOG_DIR = SDCARD_FILE_DIR + File.separator + "debugLog";
    public static final String NET_LOG_DIR = SDCARD_FILE_DIR + File.separator + "netlog";

    public static final String TRACE_LOG = "traceLog.log";
    public static final String DEBUG_LOG = "debugLog.log";
    public static final String NET_LOG = "netlog.log";

    public static String getSDCardPath() {
        // Ends with a separator so the relative directory constants above can be appended
        // directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean isSDCardAvailble() {
        // True only for MEDIA_MOUNTED; a read-only mount counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
