package com.didi.onehybrid.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.onehybrid.BusinessAgent;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The web view of hybrid pages. Pages that the business agent names as white get the bridge to
 * the exported modules; the module instances live as long as the view, one a class, each made
 * with the view's container (the hosting screen where it is one).
 */
public class FusionWebView extends WebView {

    private static final String TAG = "FusionWebView";

    private final Map<Class, Object> moduleInstances = new HashMap<>();

    private final HybridableContainer container;

    private final WebViewJavascriptBridge bridge;

    private volatile boolean whitePage;

    private final FusionRuntimeInfo runtimeInfo = new FusionRuntimeInfo();

    public FusionWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = context instanceof HybridableContainer ? (HybridableContainer) context : new ViewContainer();
        bridge = new GuardedBridge(container);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(bridge, WebViewJavascriptBridge.JS_INTERFACE);
    }

    public FusionRuntimeInfo getFusionRuntimeInfo() {
        return runtimeInfo;
    }

    public WebViewJavascriptBridge getJavascriptBridge() {
        return bridge;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            pageStarted(url);
        }
        super.loadUrl(url);
    }

    /** A page starts loading, by loadUrl or by a link or a redirect: it is white or not by its own address. */
    void pageStarted(String url) {
        BusinessAgent agent = FusionEngine.getBusinessAgent();
        whitePage = agent != null && agent.isWhiteUrl(getContext(), url);
    }

    public void appendUserAgent(String suffix) {
        WebSettings settings = getSettings();
        String agent = settings.getUserAgentString();
        if (suffix != null && (agent == null || !agent.contains(suffix))) {
            settings.setUserAgentString(agent == null ? suffix : agent + " " + suffix);
        }
    }

    public synchronized Object getExportModuleInstance(Class clazz) {
        Object instance = moduleInstances.get(clazz);
        if (instance == null) {
            try {
                Constructor constructor = clazz.getConstructor(HybridableContainer.class);
                instance = constructor.newInstance(container);
                moduleInstances.put(clazz, instance);
            } catch (Exception e) {
                Log.w(TAG, "cannot make module " + clazz, e);
            }
        }
        return instance;
    }

    /** Refuses calls from a page that is not white. */
    private class GuardedBridge extends WebViewJavascriptBridge {
        GuardedBridge(HybridableContainer container) {
            super(container);
        }

        @Override
        @android.webkit.JavascriptInterface
        public String invoke(String json) {
            if (!whitePage) {
                Log.w(TAG, "bridge refused for a page that is not white");
                return null;
            }
            return super.invoke(json);
        }
    }

    /** The container of a view whose context hosts none. */
    private class ViewContainer implements HybridableContainer {
        @Override
        public Activity getActivity() {
            return getContext() instanceof Activity ? (Activity) getContext() : null;
        }

        @Override
        public FusionWebView getWebView() {
            return FusionWebView.this;
        }

        @Override
        public Object getExportModuleInstance(Class clazz) {
            return FusionWebView.this.getExportModuleInstance(clazz);
        }

        @Override
        public UpdateUIHandler getUpdateUIHandler() {
            return null;
        }
    }
}
