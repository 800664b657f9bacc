/*
 * Logging callback: onLog receives one of three priority constants and a message.
 */
package com.didi.common.navigation.callback;

public interface NavLogger {
    int KEY_PRIORITY = 1;

    int DEBUG_PRIORITY = 2;

    int TEST_PRIORITY = 3;

    void onLog(int priority, String info);
}
