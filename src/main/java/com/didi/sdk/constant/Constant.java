/*
 * Shared constants for the trace log's local path and file name, and a voucher red-dot value.
 */
package com.didi.sdk.constant;

import java.io.File;

public class Constant {

    // 本地文件路径
    public static final String SDCARD_FILE_DIR = "didi";
    // 日志根路径 didi/traceLog
    public static final String TRACE_LOG_DIR = SDCARD_FILE_DIR + File.separator + "traceLog";
    /**
     * File name of the log inside TRACE_LOG_DIR.
     */
    public static final String TRACE_LOG = "traceLog.log";

    // 代金券红点标识 - 不显示红点
    public static final int VOUCHER_RED_POINT_NO = 2;


}
