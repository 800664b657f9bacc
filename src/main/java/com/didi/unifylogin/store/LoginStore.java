package com.didi.unifylogin.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The signed-in account (token, uid, phone), kept across starts. */
public final class LoginStore {
    private static final String PREFS = "unify_login_store";
    private static volatile LoginStore instance;

    private final SharedPreferences prefs;

    private LoginStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new LoginStore(context);
    }

    /** The store; init must have run (OneLoginFacade.init does it). */
    public static LoginStore getInstance() {
        return instance;
    }

    public void saveLoginInfo(String token, long uid, String phone) {
        prefs.edit().putString("token", token).putLong("uid", uid).putString("phone", phone).apply();
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public long getUid() {
        return prefs.getLong("uid", 0);
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public boolean isLoginNow() {
        return !TextUtils.isEmpty(getToken());
    }

    /** Forgets the token and uid; the phone stays for the next sign-in. */
    public void loginOutClean() {
        prefs.edit().remove("token").remove("uid").apply();
    }
}
