package com.didichuxing.rainbow.utils.log;

/**
 * 日志接口
 */
public final class AppLogger {

    private AppLogger() {
    }

    /**
     * The holder class makes the instance lazy and thread safe with no locking.
     */
    public static final AppLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final AppLogger INSTANCE = new AppLogger();
    }

    // ---------------------------Debug---------------------------- //

    public void debug(String message) {
        XJLog.debug(message);
    }

    /**
     * Debug log, only printed when the app is debuggable.
     *
     * @param tag
     * @param message
     */
    public void debug(String tag, String message) {
        XJLog.debug(tag, message);
    }

    /**
     * Debug log with the throwable appended, only printed when the app is debuggable.
     *
     * @param tag
     * @param message
     */
    public void debug(String tag, String message, Throwable t) {
        XJLog.debug(tag, message, t);
    }

    /**
     * Debug log that is also written to the logging SDK.
     *
     * @param message
     */

    public void debugAndRemote(String message) {
        debug(message);
        // The remote copy uses the untagged info path, so the tag is dropped there; a null message
        // is passed to the SDK as is.
        info(message);
    }

    /**
     * Debug log that is also written to the logging SDK.
     *
     * @param tag
     * @param message
     */
    public void debugAndRemote(String tag, String message) {
        debug(tag, message);
        info(message);
    }

    public void debugAndRemote(String tag, String message, Throwable t) {
        debug(tag, message, t);
        info(message);
    }


    // ---------------------------Error---------------------------- //
    public void error(String message) {
        XJLog.error(message);
    }

    public void error(String tag, String message) {
        XJLog.error(tag, message);
    }

    public void error(String tag, String message, Throwable error) {
        XJLog.error(tag, message, error);
    }

    /**
     * The local half prints only in debuggable builds; the remote half always runs.
     */
    public void errorAndRemote(String message) {
        error(message);
        info(message);
    }

    public void errorAndRemote(String tag, String message) {
        error(tag, message);
        info(message);
    }

    public void errorAndRemote(String tag, String message, Throwable error) {
        error(tag, message, error);
        info(message);
    }

    // ---------------------------Info---------------------------- //
    public void info(String message) {
        XJLog.log(message);
    }


    // ---------------------------测试数据---------------------------- //
    public void test(String message) {
        XJLog.test(message);
    }

    // ---------------------------推送---------------------------- //
    public void push(String message) {
        XJLog.push(message);
    }

}
