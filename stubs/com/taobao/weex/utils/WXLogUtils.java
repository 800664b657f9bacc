package com.taobao.weex.utils;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the engine hands the pages' console lines to the host's watcher. */
public class WXLogUtils {
    private static JsLogWatcher sJsLogWatcher;

    public static void setJsLogWatcher(JsLogWatcher watcher) {
        sJsLogWatcher = watcher;
    }

    public interface JsLogWatcher {
        void onJsLog(int level, String log);
    }
}
