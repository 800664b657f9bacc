package com.didi.onehybrid;

import android.content.Context;

import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

/** The hybrid engine: the host's config, and the modules exported to pages by name. */
public final class FusionEngine {

    private static FusionInitConfig sConfig;

    private FusionEngine() {
    }

    public static void init(Context context, FusionInitConfig config) {
        sConfig = config;
    }

    public static BusinessAgent getBusinessAgent() {
        return sConfig == null ? null : sConfig.getBusinessAgent();
    }

    /** Exports the module's {@code @JsInterface} methods to pages under the name. */
    public static void export(String name, Class<?> module) {
        WebViewJavascriptBridge.namespaceMap.put(name, new ExportNamespace(name, module));
    }
}
