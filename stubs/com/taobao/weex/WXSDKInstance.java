package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.NestedContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Weex engine's page instance (com.taobao.android:weex_sdk, not served): it has
 * its id, context, container info, performance record and modules, and is listed in WXSDKManager
 * while it lives. There is no JS engine to run a bundle: a render reports to the render listener
 * that the JS framework is missing.
 */
public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public long mRenderStartTime;
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private final Map<String, String> mContainerInfo = new HashMap<>();
    private final Map<String, Object> mUserTrackParams = new HashMap<>();
    private final WXPerformance mPerformance = new WXPerformance();
    private WXInstanceApm mApm;
    private Context mContext;
    private IWXRenderListener mRenderListener;
    private boolean mDestroyed;

    public WXSDKInstance() {
        WXSDKManager.getInstance().getAllInstanceMap().put(mInstanceId, this);
        mApm = new WXInstanceApm(mInstanceId);
    }

    public WXSDKInstance(Context context) {
        this();
        mContext = context;
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void addUserTrackParameter(String key, Object value) {
        mUserTrackParams.put(key, value);
    }

    public void setContainerInfo(String key, String value) {
        mContainerInfo.put(key, value);
    }

    public Map<String, String> getContainerInfo() {
        return mContainerInfo;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public WXInstanceApm getApmForInstance() {
        return mApm;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        startRender();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        startRender();
    }

    public void preInit(String pageName, String script, Map<String, Object> options, String jsonInitData,
                        WXRenderStrategy flag) {
    }

    private void startRender() {
        mRenderStartTime = System.currentTimeMillis();
        mPerformance.renderUnixTimeOrigin = mRenderStartTime;
        if (mRenderListener != null) {
            mRenderListener.onException(this, WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode(),
                    "no JS engine in this build");
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onInstanceReady() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mApm.onStage(WXInstanceApm.KEY_PAGE_STAGES_DESTROY);
            WXModuleManager.destroyInstanceModules(mInstanceId);
            WXSDKManager.getInstance().getAllInstanceMap().remove(mInstanceId);
        }
    }

    /** Hands a nested page's instance to the host. */
    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }
}
