/*
 * Static entry to the login SDK. init stores the param, sets up LoginStore, wires the log,
 * web-view and globalization listeners, and then logs the appId. The four API objects are created
 * once with the class and always handed out as the same instances.
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

/** The login SDK's entry: init once, then its config, function, action and store parts. */
public final class OneLoginFacade {
    private static final LoginConfigApi CONFIG = new LoginConfigApi();
    private static final LoginFunctionApi FUNCTION = new LoginFunctionApi();
    private static final LoginActionApi ACTION = new LoginActionApi();
    private static final LoginStoreApi STORE = new LoginStoreApi();
    private static LoginInitParam initParam;

    private OneLoginFacade() {
    }

    /**
     * param must not be null, because its fields are read right away. Calling init again replaces
     * the stored param.
     */
    public static void init(Context context, LoginInitParam param) {
        initParam = param;
        LoginStore.init(context);
        LoginLog.setListener(param.logListener);
        ListenerManager.setWebViewListener(param.webViewListener);
        ListenerManager.setGlobalizationListener(param.globalizationListener);
        LoginLog.write("OneLoginFacade init appId=" + param.appId);
    }

    public static LoginInitParam getInitParam() {
        // Null before init.
        return initParam;
    }

    public static LoginConfigApi getConfigApi() {
        return CONFIG;
    }

    public static LoginFunctionApi getFunction() {
        return FUNCTION;
    }

    public static LoginActionApi getAction() {
        return ACTION;
    }

    public static LoginStoreApi getStore() {
        return STORE;
    }
}
