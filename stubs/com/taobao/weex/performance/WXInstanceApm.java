package com.taobao.weex.performance;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.InitConfig;

/**
 * Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): a page's performance record. It hands its stats and stages to the
 * monitor that the host's APM generator (InitConfig) makes for the page, if any.
 */
public class WXInstanceApm {
    public static final String KEY_PAGE_STAGES_DESTROY = "wxDestroy";

    private final IWXApmMonitorAdapter mMonitor;
    private int mNetRequests;
    private int mNetSuccesses;

    public WXInstanceApm(String instanceId) {
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        IApmGenerator generator = config == null ? null : config.getApmGenerater();
        mMonitor = generator == null ? null : generator.generateApmInstance("weexInstance");
        if (mMonitor != null) {
            mMonitor.onStart(instanceId);
        }
    }

    public void addStats(String name, double value) {
        if (mMonitor != null) {
            mMonitor.addStats(name, value);
        }
    }

    public void onStage(String name) {
        if (mMonitor != null) {
            mMonitor.onStage(name, System.currentTimeMillis());
        }
    }

    public void actionNetRequest() {
        mNetRequests++;
        addStats("wxNetRequestCount", mNetRequests);
    }

    public void actionNetResult(boolean succeed, String errorCode) {
        if (succeed) {
            mNetSuccesses++;
            addStats("wxNetSuccessCount", mNetSuccesses);
        }
    }
}
