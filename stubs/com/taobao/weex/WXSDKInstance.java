/*
 * Events, lifecycle calls and activity results go nowhere in this stub, while Weex's instance
 * passes them on to the page's JS and to its modules.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.NestedContainer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Weex engine's page instance (com.taobao.android:weex_sdk, not served): it has
 * its id, context, container info, performance record and modules, and is listed in WXSDKManager
 * while it lives. A render by URL fetches the page's bundle through the host's HTTP adapter (the
 * one handed to WXSDKEngine.initialize), as the engine does; a render takes the bundle's text
 * (getTemplate). There is no JS engine to run it: the page's root view is an empty container, and
 * the render listener hears that the view was made and the render done; a bundle that can't be
 * fetched is reported as a download error.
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
    private String mTemplate;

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

    /**
     * pageName, options, jsonInitData and flag are ignored and nothing runs the bundle, while Weex
     * hands them to its JS framework; with no listener or context set, render reports nothing.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        startRender();
        mTemplate = template;
        if (mRenderListener != null && mContext != null) {
            android.view.View root = new android.widget.FrameLayout(mContext);
            mRenderListener.onViewCreated(this, root);
            mRenderListener.onRenderSuccess(this, 0, 0);
        }
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        if (config == null || config.getHttpAdapter() == null) {
            onBundleFailed("no HTTP adapter");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.instanceId = mInstanceId;
        config.getHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override public void onHttpStart() { }
            @Override public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) { }
            @Override public void onHttpUploadProgress(int uploadProgress) { }
            @Override public void onHttpResponseProgress(int loadedLength) { }

            @Override
            public void onHttpFinish(final WXResponse response) {
                WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) return;
                        if ("200".equals(response.statusCode) && response.originalData != null) {
                            render(pageName, new String(response.originalData, StandardCharsets.UTF_8), options, jsonInitData, flag);
                        } else {
                            onBundleFailed(response.statusCode + " " + response.errorMsg);
                        }
                    }
                }, 0);
            }
        });
    }

    private void onBundleFailed(String msg) {
        if (mRenderListener != null) {
            mRenderListener.onException(this, WXErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode(), msg);
        }
    }

    /** The bundle that the page was rendered with. */
    public String getTemplate() {
        return mTemplate;
    }

    public void preInit(String pageName, String script, Map<String, Object> options, String jsonInitData,
                        WXRenderStrategy flag) {
    }

    private void startRender() {
        mRenderStartTime = System.currentTimeMillis();
        mPerformance.renderUnixTimeOrigin = mRenderStartTime;
    }

    /**
     * Empty in this stub, while Weex sends these events on to the page's JS.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * These lifecycle calls are empty here, except onActivityDestroy, while Weex forwards them to
     * the instance's modules.
     */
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

    /**
     * Empty here, while Weex passes activity results and permission answers on to the instance's
     * modules.
     */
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
