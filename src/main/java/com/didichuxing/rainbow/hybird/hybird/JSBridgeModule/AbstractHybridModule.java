/*
 * Base class for the app's JS-bridge modules. Each instance captures the container's Activity and
 * resolves a ShareableContainer, trying the container itself, then its Activity, then its
 * UpdateUIHandler, and otherwise wrapping it in an adapter. Subclasses call require to fetch
 * another exported module instance from the web view, or invoke to call another module's bridge
 * method by its JavaScript name. invoke looks the name up across the bridge's registered
 * namespaces, checks that the method's JsInterface annotation lists that name, and caches the
 * method and its export class in two static maps shared by every module. The reflective call then
 * passes args, the callback, or both, depending on the method's parameter list.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.onekeyshare.callback.ICallback;
import com.didichuxing.rainbow.hybird.hybird.CaptureChooser;
import com.didichuxing.rainbow.hybird.hybird.FileChooser;
import com.didichuxing.rainbow.hybird.hybird.FileChooserHost;
import com.didichuxing.rainbow.hybird.hybird.ShareableContainer;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.log.AppLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Abstract {@link BaseHybridModule} wrapper.
 */
public abstract class AbstractHybridModule extends BaseHybridModule {

    /**
     * Cache keyed by JavaScript interface name, filled by invoke on the first successful lookup.
     * It is static and concurrent, so every module instance in the process reads and writes the
     * same entries. It is always written together with EXPORTED_MODULES under the same key.
     */
    private static final Map<String, Method> EXPORTED_INTERFACES = new ConcurrentHashMap<>();
    /**
     * Export class for each cached interface name, paired with EXPORTED_INTERFACES. invoke uses
     * the cache only when both maps hold the key.
     */
    private static final Map<String, Class<?>> EXPORTED_MODULES = new ConcurrentHashMap<>();

    /**
     * Container activity
     */
    private final Activity mActivity;

    /**
     * Container view through a {@link ShareableContainer}
     */
    private final ShareableContainer mHybridContainer;

    /**
     * Both fields are resolved once here. The shareable container is never null, because
     * asHybridContainer falls back to an adapter.
     */
    public AbstractHybridModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
        mHybridContainer = asHybridContainer(container);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ShareableContainer getHybridContainer() {
        return mHybridContainer;
    }

    /**
     * require other hybrid module to invoke some APIs further
     *
     * @param moduleClass class of the exported hybrid module
     * @param <T>         class of the exported hybrid module
     * @return instance of moduleClass
     */
    protected final <T extends BaseHybridModule> T require(Class<T> moduleClass) {
        // Unchecked cast of the Object returned by the web view. A wrong class argument surfaces
        // as a ClassCastException at the caller's assignment, not on this line.
        return (T) mHybridContainer.getWebView().getExportModuleInstance(moduleClass);
    }

    /**
     * invoke the exported hybrid module's function through moduleName
     *
     * @param moduleName     JavaScript interface exposed by the callee module
     * @param args           arguments passed to the callee module
     * @param callbackFuture callback function to be called by the callee module
     * @return results of invocation, if there are any.
     */
    protected final Object invoke(String moduleName, JSONObject args, CallbackFunction callbackFuture) {

        // Fast path: if both maps hold the name, an earlier scan already found it.
        if (EXPORTED_INTERFACES.containsKey(moduleName) && EXPORTED_MODULES.containsKey(moduleName)) {
            return invoke(EXPORTED_MODULES.get(moduleName), EXPORTED_INTERFACES.get(moduleName), args, callbackFuture);
        }

        // Slow path that scans every namespace registered with the bridge. The first namespace
        // whose target method for this name carries a JsInterface annotation listing the name
        // wins, and iteration follows the bridge map's order.
        Map<String, ExportNamespace> namespaceMap = WebViewJavascriptBridge.namespaceMap;
        for (Map.Entry<String, ExportNamespace> entry : namespaceMap.entrySet()) {
            ExportNamespace namespace = entry.getValue();
            Method method = namespace.getTargetMethod(moduleName);
            if (method == null) {
                continue;
            }
            JsInterface jsInterface = method.getAnnotation(JsInterface.class);
            if (jsInterface == null) {
                continue;
            }
            // A method returned by getTargetMethod is not enough; the annotation's value array
            // must also contain moduleName. For example, EntranceModule.shareSlideUp is found
            // under both "shareSlideUp" and "invokeEntrance".
            if (!Arrays.asList(jsInterface.value()).contains(moduleName)) {
                continue;
            }
            /** The requested interface is here, invoke it **/
            Class<?> moduleClass = namespace.getExportClass();
            // The cache is written before the call, so the name stays cached even if the
            // invocation then fails.
            EXPORTED_INTERFACES.put(moduleName, method);
            EXPORTED_MODULES.put(moduleName, moduleClass);
            return invoke(moduleClass, method, args, callbackFuture);
        }
        // Null is returned both when no namespace exports the name and, through the overload
        // below, when the call fails.
        return null;
    }

    /**
     * Dispatches by parameter signature. The accepted shapes are (), (JSONObject),
     * (CallbackFunction) and (JSONObject, CallbackFunction). For example, showEntrance receives
     * args and callbackFuture, while DountWebViewModule.invokeEntrance receives only the callback.
     * Any other shape throws NoSuchMethodException, which the catch logs and turns into null.
     */
    protected final Object invoke(Class<?> moduleClass, Method method, JSONObject args, CallbackFunction callbackFuture) {
        // The instance comes from the web view's export registry, so the callee is the same object
        // the page talks to, not a fresh instance.
        Object moduleInstance = mHybridContainer.getWebView().getExportModuleInstance(moduleClass);

        Class<?>[] paramTypes = method.getParameterTypes();
        try {
            if (paramTypes == null || paramTypes.length == 0) {
                return method.invoke(moduleInstance);
            } else if (paramTypes.length == 1) {
                if (JSONObject.class.equals(paramTypes[0])) {
                    return method.invoke(moduleInstance, args);
                } else if (CallbackFunction.class.equals(paramTypes[0])) {
                    return method.invoke(moduleInstance, callbackFuture);
                } else {
                    throw new NoSuchMethodException(method.toString());
                }
            } else if (paramTypes.length == 2) {
                if (JSONObject.class.equals(paramTypes[0])
                        && CallbackFunction.class.equals(paramTypes[1])) {
                    return method.invoke(moduleInstance, args, callbackFuture);
                } else {
                    throw new NoSuchMethodException(method.toString());
                }
            } else {
                throw new NoSuchMethodException(method.toString());
            }
        } catch (Throwable t) {
            AppLogger.getInstance().error("invoke " + method + " failed: " + t);
            return null;
        }
    }

    /**
     * Order matters: a container that is itself shareable wins over its Activity, which wins over
     * its UI handler. An adapter is built only when none of the three implements
     * ShareableContainer.
     */
    private static final ShareableContainer asHybridContainer(HybridableContainer container) {
        if (container instanceof ShareableContainer) {
            return (ShareableContainer) container;
        }
        if (container.getActivity() instanceof ShareableContainer) {
            return (ShareableContainer) container.getActivity();
        }
        if (container.getUpdateUIHandler() instanceof ShareableContainer) {
            return (ShareableContainer) container.getUpdateUIHandler();
        }
        return new HybridContainerAdapter(container);
    }

    /**
     * Fallback for plain containers. The HybridableContainer accessors forward to the wrapped
     * container. The share, file-chooser display, page-event and title methods have empty bodies,
     * and handleUrl returns false.
     */
    private static final class HybridContainerAdapter implements FileChooserHost, ShareableContainer {

        final HybridableContainer container;

        public HybridContainerAdapter(HybridableContainer container) {
            this.container = container;
        }

        @Override
        public FileChooser getFileChooser() {
            // Builds a new FileChooser on each call, bound to the wrapped container's web view
            // with this adapter as host.
            return new FileChooser(getWebView(), this);
        }

        @Override
        public void showFileChooser(WebView webView, ValueCallback<Uri[]> uri, CaptureChooser captureChooser) {
        }

        @Override
        public void setShareModel(ShareModel shareModel) {
        }

        @Override
        public void showShareButton() {

        }

        @Override
        public void hideShareButton() {

        }

        @Override
        public void share(ShareModel shareModel, ICallback.IPlatformShareCallback callback) {

        }

        @Override
        public Activity getActivity() {
            return container.getActivity();
        }

        @Override
        public FusionWebView getWebView() {
            return container.getWebView();
        }

        @Override
        public Object getExportModuleInstance(Class moduleClass) {
            return container.getExportModuleInstance(moduleClass);
        }

        @Override
        public UpdateUIHandler getUpdateUIHandler() {
            return container.getUpdateUIHandler();
        }

        @Override
        public boolean handleUrl(String url) {
            return false;
        }

        @Override
        public void onPageLoaded(String url) {
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onPageError(String url, int errorCode, String description) {
        }

        @Override
        public void setTitle(String title) {
        }
    }

    /**
     * Alive means the Activity is non-null, not finishing and, where the API allows, not
     * destroyed. A false result is logged with moduleName so that dropped callbacks can be traced.
     */
    public boolean isActivityAlive(String moduleName) {
        boolean aliveFlag = mActivity != null && !mActivity.isFinishing();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check only
        // isFinishing.
        if (aliveFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            aliveFlag = aliveFlag && !mActivity.isDestroyed();
        }
        if (!aliveFlag) {
            AppLogger.getInstance().error("moduleName " + moduleName + " callback ignored, because  container activity is finished or destoryed.");
            return false;
        }
        return aliveFlag;
    }
}
