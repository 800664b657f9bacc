package com.taobao.weex.utils;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): whether the engine's native library runs on this CPU. It is not shipped, so never. */
public class WXSoInstallMgrSdk {

    public static boolean isCPUSupport() {
        return false;
    }
}
