/*
 * Keeps the passport server URLs and the four-elements auth page URLs for each environment as
 * mutable static strings. The passport URLs are package-private, so only code in this package
 * reads them. The auth page URLs are public. The three setters let the host app replace the
 * domestic debug, pre and release passport URLs, and any read after a setter call sees the new
 * value.
 */
package com.didi.unifylogin.base.net;

/**
 * @Description 登录网络基础配置参数，需要业务使用时主动注入 */
public class LoginNetConstants {
    /**
     * Debug环境passport地址
     */
    static String DEBUG_PASSPORT_URL = "http://passport-debug.example";
    /**
     * 预生产环境passport地址(国内)
     */
    static String PRE_PASSPORT_URL = "https://passport-pre.example";
    /**
     * 预生产环境passport地址(国际)
     */
    static String PRE_GLOBAL_PASSPORT_URL = "https://passport-pre-global.example";
    /**
     * Release环境passport地址(国内)
     */
    static String RELEASE_PASSPORT_URL = "https://passport.example";
    /**
     * Release环境passport地址(国际)
     */
    static String RELEASE_GLOBAL_PASSPORT_URL = "https://passport-global.example";

    /**
     * Debug环境四要素鉴权页地址
     */
    public static String DEBUG_FOUR_ELEMENTS_URL = "http://fe-test.example/pages/auth-bank-realname/index.html";
    /**
     * Release环境四要素鉴权页地址
     */
    public static String RELEASE_FOUR_ELEMENTS_URL = "https://page.example/general/pages/auth-bank-realname/index.html";

    /**
     * 设置debug环境passport地址
     */
    public static void setDebugPassportUrl(String url) {
        // Stores the argument as given, with no check, so a null or empty url replaces the
        // default.
        DEBUG_PASSPORT_URL = url;
    }

    /**
     * 设置release环境passport地址
     */
    public static void setReleasePassportUrl(String url) {
        // Only the domestic release URL changes; RELEASE_GLOBAL_PASSPORT_URL keeps its default and
        // has no setter.
        RELEASE_PASSPORT_URL = url;
    }

    /**
     * 设置pre环境passport地址
     */
    public static void setPrePassportUrl(String url) {
        // Only the domestic pre URL changes; PRE_GLOBAL_PASSPORT_URL keeps its default and has no
        // setter.
        PRE_PASSPORT_URL = url;
    }
}
