package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

/** What the app reads of the signed-in account. */
public class LoginStoreApi {

    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    public String getPhone() {
        return LoginStore.getInstance().getPhone();
    }

    /** The uid as text; "" while nobody is signed in. */
    public String getUid() {
        long uid = LoginStore.getInstance().getUid();
        return uid > 0 ? String.valueOf(uid) : "";
    }

    public boolean isLoginNow() {
        return LoginStore.getInstance().isLoginNow();
    }
}
