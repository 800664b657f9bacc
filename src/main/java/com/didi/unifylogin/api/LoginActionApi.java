package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.SignInActivity;

/** The login SDK's actions: sign in and sign out. */
public class LoginActionApi {
    /**
     * Opens the sign-in screen ({@link SignInActivity}), where the member signs in; the login
     * listeners then get that screen and the token.
     */
    public void go2Login(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void loginOut(Context context) {
        LoginStore.getInstance().loginOutClean();
    }
}
