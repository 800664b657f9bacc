/*
 * Handles an H5 page's request to log in again by logging the current user out through
 * LoginFacade, using the hosting activity.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import android.util.Log;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.login.LoginFacade;

import org.json.JSONObject;

@HybridModule("LoginModule")
public class LoginModule extends AbstractHybridModule {

    public LoginModule(HybridableContainer fragment) {
        super(fragment);
    }

    @JsInterface("requestLogin")
    public void requestLogin(JSONObject params, CallbackFunction function) {
        // params and function are never read, so the page gets no callback result. The logout is
        // the only response.
        Log.d("kickoff", "H5 LoginModule 验票失败，要求重新登录");
        LoginFacade.logout(getActivity());
    }
}
