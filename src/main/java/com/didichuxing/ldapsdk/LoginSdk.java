/*
 * Process-wide entry point for the login SDK. init stores the application context, starts the
 * xUtils HTTP layer and points the shared UrlConfig at the test or production backend. login opens
 * SDKLoginActivity, and logout posts the stored ticket to the logout endpoint. SDKLoginActivity
 * reads the login listener and language provider held here when it opens, so init and
 * setLoginListener must run before login.
 */
package com.didichuxing.ldapsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.didichuxing.ldapsdk.config.UrlConfig;
import com.didichuxing.ldapsdk.provider.LanguageProvider;
import com.didichuxing.ldapsdk.util.ProjectKeyReader;
import com.didichuxing.ldapsdk.listener.LoginStateDataListener;
import com.didichuxing.ldapsdk.ui.SDKLoginActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginSdk {

    private Context appContext;

    private LoginStateDataListener loginListener;

    private LanguageProvider languageProvider;

    private LoginSdk() {

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final LoginSdk INSTANCE = new LoginSdk();
    }

    public static LoginSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * The UrlConfig values are static and are read when the login page opens, so calling init
     * again later switches the backend for later logins and logouts.
     */
    public void init(Application application, boolean debug) {
        this.appContext = application;
        // Must run before any x.http() call, such as the one in logout.
        x.Ext.init(application);
        if (debug) {
            UrlConfig.baseUrl = "http://backend-test.example/";
            UrlConfig.loginUrl = UrlConfig.testLoginUrl;
        } else {
            UrlConfig.baseUrl = "https://backend.example/";
            UrlConfig.loginUrl = UrlConfig.prodLoginUrl;
        }
    }

    public void login(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is what lets startActivity succeed from a non-Activity context
        // such as the Application.
        launchLogin(context, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void launchLogin(Context context, int flags) {
        Intent intent = new Intent(context, SDKLoginActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public void logout() {
        // Depends on init having set appContext. The ticket is the one SDKWebView saved under
        // sp_key_ticket after a login; if none was saved, an empty ticket is posted.
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(appContext);
        String token = spf.getString("sp_key_ticket","");
        RequestParams params = new RequestParams(UrlConfig.getLogoutUrl());
        params.addBodyParameter("ticket",token);
        params.addBodyParameter("client", ProjectKeyReader.readProjectKey(appContext));
        params.addBodyParameter("platform","android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(appContext);
                // Only a successful response clears the stored ticket, and commit writes
                // synchronously. Error and cancel do nothing, so the ticket stays until a later
                // logout succeeds.
                spf.edit().putString("sp_key_ticket", "").commit();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public LoginStateDataListener getLoginListener() {
        return loginListener;
    }

    /**
     * SDKLoginActivity reads this once in onCreate, so a listener set after the page is open does
     * not reach that page.
     */
    public void setLoginListener(LoginStateDataListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * SDKLoginActivity leaves out the language parameter when this is null.
     */
    public LanguageProvider getLanguageProvider() {
        return languageProvider;
    }
}
