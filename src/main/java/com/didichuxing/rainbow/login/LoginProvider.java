package com.didichuxing.rainbow.login;

import android.content.Context;

/**
 * A login backend; LoginFacade holds one as the active provider.
 */
interface LoginProvider {
    void launchLogin(Context context);

    void logout(Context context);

    String getPhone2(Context context);

    String getToken3(Context context);

    String getUid2();

    /**
     * Called just before getToken3 so the provider can load its state.
     */
    void prepare();

    LoginFacade.LoginSource getSource();
}
