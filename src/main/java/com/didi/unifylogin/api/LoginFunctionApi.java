package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/** The login SDK's functions: its listeners and the token's refresh. */
public class LoginFunctionApi {

    public void addLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.addLoginListener(listener);
    }

    public void removeLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.removeLoginListener(listener);
    }

    /**
     * Trades the stored token for a new one. A token that the server no longer knows signs the
     * account out; a network failure keeps the old token.
     */
    public void refreshToken(Context context) {
        final LoginStore store = LoginStore.getInstance();
        if (!store.isLoginNow()) {
            return;
        }
        LoginModel.getNet(context).refreshTicket(store.getToken(), new RpcService.Callback<BaseLoginSuccessResponse>() {
            @Override
            public void onSuccess(BaseLoginSuccessResponse response) {
                if (response != null && response.errno == 0) {
                    store.setToken(response.ticket);
                } else {
                    LoginLog.write("refreshToken refused: " + (response == null ? "no answer" : response.errno));
                    store.loginOutClean();
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write("refreshToken failed: " + e);
            }
        });
    }
}
