package com.taobao.weex;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served; a renderer is not rebuilt): engine flags. No JS framework runs, so JsFrameworkInit stays false. */
public class WXEnvironment {
    public static final String WXSDK_VERSION = "0.0.0-standin";
    public static volatile boolean JsFrameworkInit = false;
    public static boolean SETTING_FORCE_VERTICAL_SCREEN = false;
}
