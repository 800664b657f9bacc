package com.taobao.weex.utils;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): whether the engine runs on this CPU. The stand-in has no native library, so it runs on any. */
public class WXSoInstallMgrSdk {

    public static boolean isCPUSupport() {
        return true;
    }
}
