/*
 * Process-wide singleton that sets up the Weex runtime for Thanos pages. The constructor fetches a
 * ThanosContext through ServiceLoader and from it wires logging, the app context and a
 * CacheManager. init then starts optional debug tools, initialises the SDK engine, registers
 * built-in and host-supplied modules and components, installs a click and exposure tracking hook,
 * and starts a PullManager. Bundle-load listeners are forwarded to ThanosBundleManager, whose
 * loader reads its cache path from getContext. Nested types carry title-bar customisation, an
 * adapter config builder, and a factory for update-request options that hosts can replace with
 * setRequestFactory.
 */
package com.didi.thanos.weex.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.extend.adapter.IThanosHttpAdapter;
import com.didi.thanos.weex.extend.adapter.IThanosImgLoaderAdapter;
import com.didi.thanos.weex.extend.module.NavigatorModule;
import com.didi.thanos.weex.extend.module.ThanosPickerModule;
import com.didi.thanos.weex.util.LogUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.taobao.gcanvas.bridges.weex.GCanvasWeexModule;
import com.taobao.gcanvas.bridges.weex.WXGCanvasWeexComponent;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class ThanosManager {
    /**
     * Guards the lazy creation in getInstance; mInstance is only read and written inside that
     * block.
     */
    private final static Object mLock = new Object();
    private static ThanosManager mInstance;
    private PullManager mPullManager;
    private CacheManager mCacheManager;
    /**
     * Set only at the end of init, so an exception partway through leaves it false and a later
     * init call repeats every step.
     */
    private boolean mInit = false;
    private ThanosContext mThanosContext;
    private Application mContext;
    private RequestOptionsFactory mRequestFactory;

    private ThanosManager() {
        // LogUtil is initialised from the context's logger before the other fields, so later steps
        // can log.
        mThanosContext = ServiceLoader.load(ThanosContext.class).get();
        LogUtil.init(mThanosContext.getLogger());
        mContext = mThanosContext.getAppContext();
        mCacheManager = new CacheManager(mContext);
        mRequestFactory = new DefaultRequestFactory();
    }

    /**
     * Takes the lock on every call, including after the instance exists.
     */
    public static ThanosManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new ThanosManager();
            }
            return mInstance;
        }
    }

    /**
     * 加载相应的缓存
     */
    public String getBundle(String code) {
        return mCacheManager.getBundle(code);
    }

    public ThanosContext getThanosContext() {
        return mThanosContext;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化
     */
    public void init() {
        // Once a full init has finished, repeat calls do nothing.
        if (mInit) {
            return;
        }
        initDebugTools(mContext);
        // Modules and components are registered only after this engine setup call.
        ThanosWXEngine.initSDKEngine(mThanosContext.getAppContext(), mThanosContext.getThanosConfig(),
                mThanosContext.getOptions());
        registerModules();
        registerComponents();
        // Click events take their id and params from dataClickLog and dataClickAttribute, appear
        // events from dataExposeLog and dataExposeAttribute, and any other event sends an empty
        // object; the result goes as a one-element array to the trackEvent method of the Bridge
        // module in the same instance.
        WXSDKEngine.setOnFireEventListener(new WXSDKEngine.OnFireEventListener() {
            @Override
            public void onFireEvent(String instanceId, String componentRef, String event, WXAttr arguments) {
                JSONObject data = new JSONObject();
                if ("click".equals(event)) {
                    data.put("eventId", arguments.get("dataClickLog"));
                    data.put("params", JSON.parseObject((String) arguments.get("dataClickAttribute")));
                } else if ("appear".equals(event)) {
                    data.put("eventId", arguments.get("dataExposeLog"));
                    data.put("params", JSON.parseObject((String) arguments.get("dataExposeAttribute")));
                }

                JSONArray params = new JSONArray();
                params.add(data);
                WXBridgeManager.getInstance().callModuleMethod(instanceId, "Bridge", "trackEvent", params);
            }
        });

        // The PullManager is created once and a pull is forced on the first successful init.
        if (mPullManager == null) {
            mPullManager = new PullManager(mContext);
            mPullManager.forceStartPull();
        }
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    private void registerComponents() {
        // Only WXException is caught here, so another exception type escapes init before mInit is
        // set.
        try {
            Map<String, Class<? extends WXComponent>> componentMap = mThanosContext.getComponents();
            // gcanvas is registered first, so a host component with the same name is registered
            // after it.
            WXSDKEngine.registerComponent("gcanvas", WXGCanvasWeexComponent.class);
            if (componentMap != null) {
                for (Map.Entry<String, Class<? extends WXComponent>> entry : componentMap.entrySet()) {
                    WXSDKEngine.registerComponent(entry.getKey(), entry.getValue());
                }
            }
        } catch (WXException e) {
            LogUtil.log("Register components error", e);
        }
    }

    private void registerModules() {
        // One try covers every registration, so the first failure skips the rest; e.g. if
        // BindingX.register throws, no host module is registered.
        try {
            WXSDKEngine.registerModule("navigator", NavigatorModule.class);
            WXSDKEngine.registerModule("ThanosPicker", ThanosPickerModule.class);

            WXSDKEngine.registerModule("gcanvas", GCanvasWeexModule.class);
            BindingX.register();

            Map<String, Class<? extends WXModule>> moduleMap = mThanosContext.getModules();
            if (moduleMap != null) {
                for (Map.Entry<String, Class<? extends WXModule>> entry : moduleMap.entrySet()) {
                    WXSDKEngine.registerModule(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            LogUtil.log("Register modules error", e);
        }
    }

    /**
     * Static helpers that need no instance; a WXException is logged instead of thrown.
     */
    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        try {
            WXSDKEngine.registerModule(name, moduleClass);
        } catch (WXException e) {
            LogUtil.log("Register module error", e);
        }
    }

    public static void registerComponent(String type, Class<? extends WXComponent> component) {
        try {
            WXSDKEngine.registerComponent(type, component);
        } catch (WXException e) {
            LogUtil.log("Register component error", e);
        }
    }

    /**
     * 监听Bundle加载完毕
     */
    public void registerLoadListener(ILoadListener listener) {
        ThanosBundleManager.registerLoadListener(listener);
    }

    public void removeLoadListener(ILoadListener listener) {
        ThanosBundleManager.removeLoadListener(listener);
    }


    public RequestOptionsFactory getRequestFactory() {
        return mRequestFactory;
    }

    public void setRequestFactory(RequestOptionsFactory requestFactory) {
        mRequestFactory = requestFactory;
    }


    private void initDebugTools(Context context) {
        try {
            // The debug entry point is found by reflection, and a missing class or any failure is
            // ignored, so builds without the debug package still initialise.
            Class<?> clz = Class.forName("com.didi.thanos.debug.ThanosDevOptions");
            clz.getMethod("init", new Class[]{Context.class}).invoke(null, new Object[]{context});
        } catch (Exception e) {
        }
    }

    /**
     * Pairs a host-supplied title view with the operations that update it.
     */
    public static class TitleWrapper {
        private TitleOperate mOperate;
        private View mTitle;

        private TitleWrapper() {
        }

        public TitleWrapper(View mTitle, TitleOperate operate) {
            this.mTitle = mTitle;
            mOperate = operate;
        }

        public View getTitle() {
            return mTitle;
        }

        public TitleOperate getOperate() {
            return mOperate;
        }
    }

    /**
     * 自定义title接口.
     */
    public interface TitleViewFactory {
        public TitleWrapper createFactory(Activity activity);
    }

    /**
     * 自定义title元素操作方法.
     */
    public interface TitleOperate {
        void setNaviTitle(View title, String data);

        void setNaviLeft(View title, String data);

        void setNaviRight(View title, String data);

        void setNaviMore(View title, String data);

        void clearNaviLeft(View title, String data);

        void clearNaviRight(View title, String data);

        void clearNaviMore(View title, String data);
    }

    /**
     * Fields are package-private and set only through Builder; anything not given to the builder
     * stays null.
     */
    public static class Config {
        InitConfig initConfig;
        IThanosImgLoaderAdapter imgLoaderAdapter;
        IThanosHttpAdapter httpAdapter;

        public IThanosImgLoaderAdapter getImgLoaderAdapter() {
            return imgLoaderAdapter;
        }

        public IThanosHttpAdapter getHttpAdapter() {
            return httpAdapter;
        }

        public InitConfig getInitConfig() {
            return initConfig;
        }

        public static class Builder {
            InitConfig initConfig;
            IThanosImgLoaderAdapter imgLoaderAdapter;
            IThanosHttpAdapter httpAdapter;

            public Builder setImgLoaderAdapter(IThanosImgLoaderAdapter adapter) {
                imgLoaderAdapter = adapter;
                return this;
            }

            public Builder setHttpAdapter(IThanosHttpAdapter adapter) {
                httpAdapter = adapter;
                return this;
            }

            public Builder setInitConfig(InitConfig config) {
                this.initConfig = config;
                return this;
            }


            public Config build() {
                Config config = new Config();
                config.imgLoaderAdapter = imgLoaderAdapter;
                config.httpAdapter = httpAdapter;
                config.initConfig = initConfig;
                return config;

            }
        }

    }

    /**
     * Non-static inner class, so creating one needs a ThanosManager instance; each create call
     * returns new options with a fixed endpoint and bundle_type "0".
     */
    public class DefaultRequestFactory implements RequestOptionsFactory {
        @Override
        public RequestOptions create() {
            RequestOptions options = new RequestOptions();
            options.url = "https://bundle-update.example/api/thanos/update";
            Map<String, String> params = new HashMap<>();
            params.put("bundle_type", "" + 0);
            options.params = params;
            return options;
        }
    }

    public interface RequestOptionsFactory {
        public RequestOptions create();
    }

    /**
     * Plain holder with public mutable fields; create fills both.
     */
    public static class RequestOptions {
        public String url;
        public Map<String, String> params;
    }
}
