/*
 * Keeps the debug settings in shared preferences through SharedPreferencesUtils. These settings
 * are the API environment, whether the refresh button is shown, the test host, and the remote page
 * debug switch. Each getter/setter pair shares one key constant. Every getter reads the stored
 * value again on each call, so a setter's change is seen by the next read without any cached copy.
 */
package com.didi.thanos.weex.debug;

import android.content.Context;

import com.didi.thanos.weex.util.SharedPreferencesUtils;

public class DebugProperties {

    private static final String KEY_TEST_HOST = "thanos_test_host";
    private static final String KEY_REFRESH_BTN = "thanos_refresh_btn";
    private static final String KEY_ENV = "thanos_env";
    private static final String KEY_REMOTE_MODE = "thanos_remote_mode";

    /**
     * 正式环境
     */
    public static final int ENV_RELEASE = 0;

    /**
     * 预发环境
     */
    public static final int ENV_PRE = 1;

    /**
     * 测试环境
     */
    public static final int ENV_TEST = 2;

    /**
     * 设置接口环境
     */
    public static void setEnv(Context context, int env) {
        // Any int is stored as given with no range check, so callers should pass one of the ENV_*
        // constants.
        SharedPreferencesUtils.with(context).put(KEY_ENV, env);
    }

    /**
     * 获取环境
     */
    public static int getEnv(Context context) {
        // When no environment has ever been stored, the release environment is returned.
        return SharedPreferencesUtils.with(context).getInt(KEY_ENV, ENV_RELEASE);
    }

    /**
     * 设置是否显示刷新按钮
     */
    public static void setRefreshBtnShow(Context context, boolean show) {
        SharedPreferencesUtils.with(context).putBoolean(KEY_REFRESH_BTN, show);
    }

    /**
     * 获取是否显示刷新按钮
     */
    public static boolean getRefreshBtnShow(Context context) {
        // No default is passed here, so an unset flag yields whatever SharedPreferencesUtils
        // returns for a missing boolean.
        return SharedPreferencesUtils.with(context).getBoolean(KEY_REFRESH_BTN);
    }

    /**
     * 设置测试host
     */
    public static void setTestHost(Context context, String host) {
        SharedPreferencesUtils.with(context).put(KEY_TEST_HOST, host);
    }

    /**
     * 获取测试host
     */
    public static String getTestHost(Context context) {
        return SharedPreferencesUtils.with(context).getString(KEY_TEST_HOST);
    }

    /**
     * 设置远程页面调试开关
     */
    public static void setRemoteModeEnabled(Context context, boolean enable) {
        SharedPreferencesUtils.with(context).putBoolean(KEY_REMOTE_MODE, enable);
    }

    /**
     * 远程页面调试模式开关
     */
    public static boolean isRemoteModeEnabled(Context context) {
        return SharedPreferencesUtils.with(context).getBoolean(KEY_REMOTE_MODE);
    }
}
