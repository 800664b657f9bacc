package com.didi.navi.outer.navigation;

/**
 * SDK logger
 *
 */
public interface NavigationLogger {
    /**
     * Priority values passed to onLog; lower value is listed first.
     */
    int KEY_PRIORITY = 1;
    int DEBUG_PRIORITY = 2;
    int TEST_PRIORITY = 3;

    /**
     * 输出日志
     * @param priority
     * @param message
     */
    void onLog(int priority, String message);

}
