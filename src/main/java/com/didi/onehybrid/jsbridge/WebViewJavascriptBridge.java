package com.didi.onehybrid.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge between a page and the exported modules. A page calls
 * {@code window.__FusionBridge__.invoke(JSON.stringify({module, method, arguments, id}))}; the
 * module's method runs with the page's arguments, a JSONObject where the method takes one, and a
 * CallbackFunction that answers the page through {@code window.FusionCallback(id, args)}.
 */
public class WebViewJavascriptBridge {

    public static final String JS_INTERFACE = "__FusionBridge__";

    static final String JS_CALLBACK = "FusionCallback";

    private static final String TAG = "FusionBridge";

    /** The exported modules by name (FusionEngine.export fills it). */
    public static final Map<String, ExportNamespace> namespaceMap = new ConcurrentHashMap<>();

    private final HybridableContainer container;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewJavascriptBridge(HybridableContainer container) {
        this.container = container;
    }

    public FusionWebView getFusionWebView() {
        return container.getWebView();
    }

    public FusionRuntimeInfo getFusionRuntimeInfo() {
        return getFusionWebView().getFusionRuntimeInfo();
    }

    /** The exported modules: {module: [method names]}. */
    public JSONObject getExportModules() throws org.json.JSONException {
        JSONObject modules = new JSONObject();
        for (ExportNamespace namespace : namespaceMap.values()) {
            modules.put(namespace.getName(), new org.json.JSONArray(namespace.getExportMethodNames()));
        }
        return modules;
    }

    @JavascriptInterface
    public String invoke(String json) {
        try {
            Object result = invokeNativeMethod(InvokeMessage.parse(json));
            return result == null ? null : String.valueOf(result);
        } catch (Exception e) {
            Log.w(TAG, "bridge call failed: " + json, e);
            return null;
        }
    }

    /** The module exported under name; null when none is. */
    public ExportNamespace getExportModule(String name) {
        return name == null ? null : namespaceMap.get(name);
    }

    /** Runs the message's method; null when the module or method is not exported. */
    public Object invokeNativeMethod(InvokeMessage message) throws InvocationTargetException, IllegalAccessException {
        ExportNamespace namespace = getExportModule(message.getModuleName());
        Method method = namespace == null ? null : namespace.getTargetMethod(message.getFunctionName());
        if (method == null) {
            Log.w(TAG, "not exported: " + message);
            return null;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] given = message.getArgsForNative();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = i < given.length ? given[i] : null;
            if (types[i] == CallbackFunction.class) {
                args[i] = arg == null ? new DummyCallbackToJS() : new CallbackToJS(this, arg);
            } else if (types[i] == JSONObject.class && !(arg instanceof JSONObject)) {
                args[i] = arg == null ? new JSONObject() : arg;
            } else {
                args[i] = arg;
            }
        }
        Object target = Modifier.isStatic(method.getModifiers()) ? null
                : container.getExportModuleInstance(namespace.getExportClass());
        return method.invoke(target, args);
    }

    /** Runs script in the page, on the main thread. */
    public void executeCallJS(final String script) {
        final FusionWebView webView = getFusionWebView();
        if (webView == null) {
            return;
        }
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
