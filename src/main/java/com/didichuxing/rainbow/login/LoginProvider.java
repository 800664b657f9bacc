package com.didichuxing.rainbow.login;

import android.content.Context;

/**
 * A login backend; LoginFacade holds one as the active provider.
 */
interface LoginProvider {
    void launchLogin(Context context);

    void logout(Context context);

    String getPhone(Context context);

    String getToken(Context context);

    String getUid();

    /**
     * Called just before getToken so the provider can load its state.
     */
    void prepare();

    LoginFacade.LoginSource getSource();
}
