/*
 * SSO sign-in provider, a singleton whose state is a map read from preferences under the SSO key;
 * ticket and mobile are looked up in that map. init starts the SSO SDK and loads the map, and
 * prepare loads it again only if it is still null. logout wipes all preferences, signs out of the
 * SDK and drops the map.
 */
package com.didichuxing.rainbow.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.ldapsdk.LoginSdk;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.utils.PreferenceUtils;

import java.util.Map;

class SsoLoginProvider implements LoginProvider {
    /**
     * Raw map from preferences. It is null until loaded, after logout, or when nothing is stored,
     * and the getters then return null.
     */
    private Map cache;

    public static SsoLoginProvider getInstance() {
        return SsoHolder.instance;
    }

    private static class SsoHolder {
        private static SsoLoginProvider instance = new SsoLoginProvider();
    }

    public void init(Application application) {
        LoginSdk.getInstance().init(application, false);
        loadCache();
    }

    private SsoLoginProvider() {
    }

    @Override
    public void launchLogin(Context context) {
        LoginSdk.getInstance().launchLogin(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void prepare() {
        loadCache();
    }

    @Override
    public String getToken(Context context) {

        // A missing ticket gives null, which isLoggedIn treats as signed out, as it does an empty
        // one.
        if (cache != null && cache.containsKey("ticket")) {
            return (String) cache.get("ticket");
        }

        return null;
    }

    @Override
    public String getPhone(Context context) {

        if (cache != null && cache.containsKey("mobile")) {
            return (String) cache.get("mobile");
        }

        return null;
    }

    @Override
    public void logout(Context context) {
        PreferenceUtils.clearAll();
        LoginSdk.getInstance().logout();
        cache = null;
    }

    @Override
    public String getUid() {
        return null;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken(RainbowAppDelegate.getAppContext()));
    }

    @Override
    public LoginFacade.LoginSource getSource() {
        return LoginFacade.LoginSource.SSO;
    }


    private void loadCache() {
        // A map already held is kept, so new preference data is picked up only after logout resets
        // it to null.
        if (cache == null) {
            cache = PreferenceUtils.getObject(AppConstants.ssoJsonKey, Map.class);
        }
    }

}
