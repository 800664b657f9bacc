package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/** The login SDK's actions: sign in and sign out. */
public class LoginActionApi {
    /** The scene number of a sign-in. */
    static final int SCENE_LOGIN = 1;

    /**
     * Signs in with the phone of the last account (the screens that ask for phone and code are not
     * in this tree): the passport server hands the account, the store keeps it and the login
     * listeners get the token; a refusal or a network failure tells them onCancel.
     */
    public void go2Login(final Context context) {
        final LoginStore store = LoginStore.getInstance();
        SignInByCodeParam param = new SignInByCodeParam(context, SCENE_LOGIN).setCell(store.getPhone());
        LoginModel.getNet(context).signInByCode(param, new RpcService.Callback<SignInByCodeResponse>() {
            @Override
            public void onSuccess(SignInByCodeResponse response) {
                if (response == null || response.errno != 0) {
                    LoginLog.write("go2Login refused: " + (response == null ? "no answer" : response.error));
                    notifyCancel();
                    return;
                }
                store.saveLoginInfo(response.ticket, response.uid, response.cell);
                Activity activity = context instanceof Activity ? (Activity) context : null;
                for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
                    listener.onSuccess(activity, response.ticket);
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write("go2Login failed: " + e);
                notifyCancel();
            }
        });
    }

    public void loginOut(Context context) {
        LoginStore.getInstance().loginOutClean();
    }

    private static void notifyCancel() {
        for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
            listener.onCancel();
        }
    }
}
