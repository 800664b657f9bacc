/*
 * Sets up the Weex SDK once per process from an Application, an optional ThanosManager.Config and
 * a map of custom options. initSDKEngine stores the application and config in static fields and
 * forces vertical screen. It then adds the options and calls initFramework, which builds the
 * InitConfig, initializes the engine and installs crash, JS-exception and JS-log hooks. Last,
 * registerModulesAndComponents loads the plugins. Both later steps read the static fields, so
 * those fields must be set first. Any Throwable raised along the way is logged and not rethrown.
 */
package com.didi.thanos.weex.manager;

import android.app.Application;

import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.didi.thanos.weex.extend.adapter.ApmGenerator;
import com.didi.thanos.weex.extend.adapter.IThanosHttpAdapter;
import com.didi.thanos.weex.extend.adapter.ThanosHttpAdapter;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.ICrashInfoReporter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;

/**
 * Thanos weex SDKEngine 初始化
 */
final class ThanosWXEngine {

    /**
     * Caller's config. It may be null, in which case initFramework uses a default HTTP adapter and
     * sets no image adapter.
     */
    private static ThanosManager.Config sConfig;

    /**
     * Passed to WXSDKEngine.initialize and to the plugin loader.
     */
    private static Application sApplication;

    private ThanosWXEngine() {
    }

    /**
     * 初始化weex引擎
     */
    public static void initSDKEngine(Application application,
                                     ThanosManager.Config config,
                                     HashMap<String, String> opts) {
        // Once the JS framework reports itself initialized, later calls return here, before the
        // stored application and config are overwritten.
        if (WXEnvironment.JsFrameworkInit) {
            return;
        }
        try {

            sApplication = application;
            sConfig = config;


            //强制指定竖屏
            WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN = true;
            // Runs before initFramework, so custom options are added ahead of
            // WXSDKEngine.initialize.
            processOpts(opts);
            initFramework();
            registerModulesAndComponents();
        } catch (Throwable e) {
            LogUtil.log("ThanosWXEngine initSDKEngine failed!", e);
        }

    }

    /**
     * Copies each key and value into the engine's custom options as they are. A null map adds
     * nothing.
     */
    private static void processOpts(HashMap<String, String> opts) {
        if (opts == null) {
            return;
        }

        for (String key : opts.keySet()) {
            WXSDKEngine.addCustomOptions(key, opts.get(key));
        }
    }



    private static void initFramework() {
        ApmGenerator apmGenerator = new ApmGenerator();
        InitConfig initConfig;
        if (sConfig != null) {
            IThanosHttpAdapter httpAdapter = sConfig.getHttpAdapter();
            // A config that has no HTTP adapter of its own still gets ThanosHttpAdapter, so both
            // branches always set an HTTP adapter and the same ApmGenerator.
            if (httpAdapter == null) {
                httpAdapter = new ThanosHttpAdapter();
            }
            initConfig = new InitConfig.Builder()
                    .setImgAdapter(sConfig.getImgLoaderAdapter())
                    .setHttpAdapter(httpAdapter)
                    .setApmGenerater(apmGenerator)
                    .build();
        } else {
            // With no config, no image adapter is set at all.
            ThanosHttpAdapter httpAdapter = new ThanosHttpAdapter();
            initConfig = new InitConfig.Builder()
                    .setHttpAdapter(httpAdapter)
                    .setApmGenerater(apmGenerator)
                    .build();
        }


        WXSDKEngine.initialize(sApplication, initConfig);

        // Crash info passed to this reporter is discarded.
        WXSDKManager.getInstance().setCrashInfoReporter(new ICrashInfoReporter() {
            @Override
            public void addCrashInfo(String s, String s1) {
            }
        });

        // Logs every non-null JS exception. All of them except the null-key render error are
        // reported through ThanosOmegaReporter.
        WXSDKManager.getInstance().setIWXJSExceptionAdapter(new IWXJSExceptionAdapter() {
            @Override
            public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
                if (wxjsExceptionInfo != null) {
                    LogUtil.log(
                            "errorCode:" + wxjsExceptionInfo.getErrCode() +
                                    ", exception:" + wxjsExceptionInfo.getException()
                    );
                    //对于空数据的case不用上报
                    if (WXErrorCode.WX_RENDER_ERR_NULL_KEY != wxjsExceptionInfo.getErrCode()){
                        ThanosOmegaReporter.trackJSError(wxjsExceptionInfo);
                    }
                    // SDK-init and JS-framework errors are also reported as a failed end of engine
                    // init under "sdk_init".
                    if (WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT == wxjsExceptionInfo.getErrCode()
                            || WXErrorCode.WX_ERR_JS_FRAMEWORK == wxjsExceptionInfo.getErrCode()
                            ) {
                        ThanosOmegaReporter.trackEngineInitEnd("sdk_init", "failed");
                    }
                }
            }
        });

        // Forwards JS log content to LogUtil. The level argument is ignored.
        WXLogUtils.setJsLogWatcher(new WXLogUtils.JsLogWatcher() {
            @Override
            public void onJsLog(int level, String content) {
                LogUtil.log(content);
            }
        });
    }

    /**
     * Loads every Weex plugin with the stored application, after the engine has been initialized.
     */
    private static void registerModulesAndComponents() {
        WeexPluginContainer.loadAll(sApplication);
    }
}
