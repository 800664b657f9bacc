/*
 * Wraps one shared Logger so that each instance can prefix its messages with its own module name.
 * Instances come only from the two static factories. Each of the four level methods adds the
 * prefix only when the module is non-empty.
 */
package com.didi.sdk.data;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class NLogger {

    public static final String TAG = "NLogger";
    /**
     * A single static logger is shared by every NLogger instance, so only the per-instance module
     * differs between them.
     */
    private static Logger logger = LoggerFactory.getLogger("NLogger");

    private String module;

    private NLogger() {
        // here do not allow construct
    }

    public static NLogger getNLogger(String module) {
        NLogger nLogger = new NLogger();
        nLogger.module = module;
        return nLogger;
    }

    public static NLogger getNLogger() {
        return new NLogger();
    }

    public void debug(String msg) {
        // A null or empty module logs the message unchanged. For example, module "pay" and msg
        // "start" produce "===pay=== start".
        if (TextUtils.isEmpty(module)) {
            logger.debug(msg);
        } else {
            logger.debug("===" + module + "=== " + msg);
        }
    }

    public void info(String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.info(msg);
        } else {
            logger.info("===" + module + "=== " + msg);
        }
    }

    public void warn(String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.warn(msg);
        } else {
            logger.warn("===" + module + "=== " + msg);
        }
    }

    public void error(String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.error(msg);
        } else {
            logger.error("===" + module + "=== " + msg);
        }
    }


}
