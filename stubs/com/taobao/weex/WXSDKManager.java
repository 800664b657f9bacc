package com.taobao.weex;

import com.taobao.weex.adapter.ICrashInfoReporter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served; a renderer is not rebuilt): the live page instances by id and the host's reporters. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private ICrashInfoReporter mCrashInfoReporter;
    private IWXJSExceptionAdapter mJSExceptionAdapter;
    private InitConfig mInitConfig;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public Map<String, WXSDKInstance> getAllInstanceMap() {
        return mInstances;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public void setCrashInfoReporter(ICrashInfoReporter reporter) {
        mCrashInfoReporter = reporter;
    }

    public void setIWXJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
        mJSExceptionAdapter = adapter;
    }

    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config;
    }

    /** Runs the task on the main thread after the delay (ms). */
    public void postOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
