/*
 * Exposes bridge modules to Weex pages: invokeNative turns a Weex call into an InvokeMessage and
 * runs it through a lazily built ThanosFusionBridge, and loadJSModules returns the exported module
 * list. onActivityDestroy tears the bridge down. initialize builds the bridge over a container
 * backed by the Weex instance's context, and that container creates and caches module instances
 * per export class. Results going back to the page pass through a callback that converts org.json
 * values into fastjson values before calling the Weex JSCallback.
 */
package com.didi.thanos.core_sdk.hybrid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.InvokeMessage;
import com.didi.onehybrid.util.Util;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现原理是把hybrid的框架集成到weex module里面
 */
public class WXFusionModule extends WXModule {

    private static final String TAG = "WXFusionModule";

    /**
     * Holds one instance per export class, filled by the container's getExportModuleInstance and
     * cleared on activity destroy.
     */
    private HashMap<Class, Object> cachedModuleInstance = new HashMap<>();

    /**
     * Null until the first call made with a context, and null again after destroy; both JS methods
     * build it on demand.
     */
    private ThanosFusionBridge mWebViewJavascriptBridge;

    @JSMethod
    public void invokeNative(final String moduleName, final String funcName, final String args, final JSCallback callback){
        try {

            InvokeMessage invokeMessage = new InvokeMessage();
            // Each call gets a fresh 11-character random trace id.
            invokeMessage.setTraceId(Util.generateRandomString(11));
            invokeMessage.setModuleName(moduleName);
            invokeMessage.setFunctionName(funcName);

            // Each JSONObject or JSONArray result is converted by reparsing its text with
            // fastjson, and other values pass through; invokeAndKeepAlive keeps the Weex callback
            // usable for later results.
            CallbackFunction callbackFunction = new CallbackFunction() {
                @Override
                public void onCallBack(Object... res) {
                    if (res != null){
                        Object [] params = new Object[res.length];
                        for (int i = 0; i < res.length; ++i){
                            if (res[i] instanceof JSONObject){
                                Object object = JSON.parse(res[i].toString());
                                params[i] = object;
                            }else if (res[i] instanceof JSONArray){
                                Object object = JSON.parse(res[i].toString());
                                params[i] = object;
                            }else{
                                params[i] = res[i];
                            }
                        }
                        callback.invokeAndKeepAlive(params);
                    }else {
                        callback.invokeAndKeepAlive(null);
                    }
                }
            };

            // The args text becomes a two-element array of the parsed object and the callback, and
            // its string form is stored; empty or null args leave the message args unset.
            if (!TextUtils.isEmpty(args)){
                JSONObject jsonObject = new JSONObject(args);
                invokeMessage.setArgs(generateParams(jsonObject, callbackFunction).toString());
            }

            // With no Weex instance or context the bridge stays null, and the call does nothing.
            if (mWebViewJavascriptBridge == null) {
                initialize();
            }

            if (mWebViewJavascriptBridge != null) {
                mWebViewJavascriptBridge.invokeNativeMethodForThanos(invokeMessage, callbackFunction);
            }

        } catch (Exception e){
            // JSON parse errors and BridgeCallException from the bridge end here; they are printed
            // and not reported to the page.
            e.printStackTrace();
        }
    }

    @JSMethod
    public void loadJSModules(final JSCallback callback){
        try {
            if (mWebViewJavascriptBridge == null) {
                initialize();
            }
            if (mWebViewJavascriptBridge != null){
                // The export module list is reparsed by fastjson so Weex receives a JSON value;
                // any failure is swallowed and the callback is never called.
                String modules = mWebViewJavascriptBridge.getExportModules().toString();
                Object object = JSON.parse(modules);
                callback.invoke(object);
            }
        }catch (Exception e){
        }
    }

    @JSMethod
    public void print(String printInfo){
        Log.e(TAG, "print: "+printInfo);
    }

    /**
     * Activity销毁时清空缓存的模块实例；
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The cached module instances are dropped, and the bridge's web view is destroyed with the bridge.
        cachedModuleInstance.clear();
        if (mWebViewJavascriptBridge != null) {
            mWebViewJavascriptBridge.getFusionWebView().destroy();
            mWebViewJavascriptBridge = null;
        }
    }

    private void initialize(){
        // Needs a Weex instance with a context; getActivity casts that context to Activity.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mWebViewJavascriptBridge = new ThanosFusionBridge(new HybridableContainer() {
                @Override
                public Activity getActivity() {
                    return (Activity) mWXSDKInstance.getContext();
                }

                @Override
                public FusionWebView getWebView() {
                    // Creates a new web view on each call; the bridge constructor calls this once
                    // and keeps the result.
                    return new FusionWebView(mWXSDKInstance.getContext());
                }

                @Override
                public Object getExportModuleInstance(Class clazz) {
                    Object cachedObject = cachedModuleInstance.get(clazz);
                    if (cachedObject == null){
                        Object newModuleInstance = null;
                        try {
                            // Export classes need a public constructor taking a
                            // HybridableContainer, and this container is passed in; if
                            // construction fails the error is printed, null is returned and
                            // nothing is cached, so a later call tries again.
                            Constructor constructor = clazz.getConstructor(new Class[]{HybridableContainer.class});
                            newModuleInstance = constructor.newInstance(this);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        if (newModuleInstance != null){
                            cachedModuleInstance.put(clazz, newModuleInstance);
                        }
                        return newModuleInstance;
                    }else {
                        return cachedObject;
                    }
                }

                @Override
                public UpdateUIHandler getUpdateUIHandler() {
                    // UI update requests from modules are ignored.
                    return new UpdateUIHandler() {
                        @Override
                        public void updateUI(String s, Object... objects) {

                        }
                    };
                }
            });
        }
    }

    /**
     * 构造一个JsonArray
     * @param params
     * @return
     */
    private JSONArray generateParams(Object... params) {
        JSONArray arr = new JSONArray();
        if (params != null && params.length > 0) {
            for (Object param : params) {
                arr.put(param);
            }
        }
        return arr;
    }

    /**
     * Returns null before the bridge exists or after activity destroy.
     */
    public Object getFusionModule(Class moduleClass) {
        if (mWebViewJavascriptBridge != null) {
            return mWebViewJavascriptBridge.getFusionWebView().getExportModuleInstance(moduleClass);
        }
        return null;
    }

}
