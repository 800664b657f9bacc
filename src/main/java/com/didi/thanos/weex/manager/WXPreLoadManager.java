/*
 * Holds pre-initialized Weex instances keyed by page URL, so that a page can later start from an
 * instance that is already warmed up. preloadUrl creates an instance only when the URL's preInit
 * query parameter is "vue" or "rax". It hands the matching framework header and the URL's
 * non-empty query parameters, as JSON, to WXSDKInstance.preInit. offerPreInitInstance then gives
 * that instance out once and removes it. The first preloadUrl call also starts a one-time
 * background pass over the JS bridge namespaces. The single instance comes from a lazily loaded
 * holder class.
 */
package com.didi.thanos.weex.manager;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.thanos.weex.util.UriUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Weex 页面实例预加载管理
 */
public class WXPreLoadManager {
    private static final String KEY_PRE_INIT = "preInit";
    /**
     * An entry lives from preloadUrl until offerPreInitInstance removes it.
     */
    private Map<String, WXSDKInstance> mInstanceMap = new ConcurrentHashMap<>();
    private boolean mFusionLoaded = false;

    private WXPreLoadManager() {
    }

    public static WXPreLoadManager getInstance() {
        return WXPreLoadManager.Holder.INSTANCE;
    }

    public void preloadUrl(String pageUrl) {
        loadFusionModule();
        // If the URL is already preloaded, the existing instance is kept and no second one is
        // created.
        if (mInstanceMap.get(pageUrl) != null) {
            return;
        }
        Uri uri = Uri.parse(pageUrl);
        String preInit = getPreInitMode(uri);
        String frameworkMode = "";
        // Example: "page?preInit=vue" selects the Vue header. A missing parameter (null) or any
        // other value leaves frameworkMode empty, and nothing is preloaded.
        if (TextUtils.equals("vue", preInit)) {
            frameworkMode = "// { \"framework\": \"Vue\" }\n";
        } else if (TextUtils.equals("rax", preInit)) {
            frameworkMode = "// { \"framework\": \"Rax\" }\n";
        }
        if (TextUtils.isEmpty(frameworkMode)) {
            return;
        }
        WXSDKInstance instance = new WXSDKInstance();
        // The instance is stored before preInit runs, so offerPreInitInstance can return it from
        // this point on.
        mInstanceMap.put(pageUrl, instance);
        Map<String, Object> options = new HashMap<>();
        options.put("pageUrl", pageUrl);
        instance.preInit("", frameworkMode, options, getInitData(uri), WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Builds a JSON object from the query parameters and skips any empty key or value; for example
     * "?a=1&b=" gives {"a":"1"}. An exception stops the loop, and whatever was added so far is
     * returned.
     */
    private String getInitData(Uri uri){
        JSONObject jsonData = new JSONObject();
        HashMap<String, String> queryMap = UriUtil.getQueryMap(uri);
        try {
            for (HashMap.Entry<String, String> entry : queryMap.entrySet()){
                    if (!TextUtils.isEmpty(entry.getKey()) &&
                            !TextUtils.isEmpty(entry.getValue()) ){
                        jsonData.put(entry.getKey(), entry.getValue());
                    }
            }
        } catch (Exception e) {
            //ignore
        }
        return jsonData.toString();
    }

    /**
     * Removing on hand-out means each preloaded instance is returned at most once. The result is
     * null for an empty URL or when there is no entry.
     */
    public WXSDKInstance offerPreInitInstance(String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl)) {
            return mInstanceMap.remove(pageUrl);
        }
        return null;
    }

    /**
     * Returns null when the parameter is absent, and "" only if the lookup throws.
     */
    private String getPreInitMode(Uri uri) {
        try {
            return uri.getQueryParameter(KEY_PRE_INIT);
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Runs once per manager. On a pool thread it calls getExportMethodNames on each non-null
     * registered namespace, discards the results and ignores any exception.
     */
    private void loadFusionModule(){
        if (mFusionLoaded) {
            return;
        }
        mFusionLoaded = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable(){
            @Override
            public void run() {
                try {
                    for(ExportNamespace namespace : WebViewJavascriptBridge.namespaceMap.values()) {
                        if(namespace != null) {
                            namespace.getExportMethodNames();
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }});
    }

    private static class Holder {
        /**
         * Created on first use of getInstance, through class initialization of Holder.
         */
        private static final WXPreLoadManager INSTANCE = new WXPreLoadManager();
    }
}
