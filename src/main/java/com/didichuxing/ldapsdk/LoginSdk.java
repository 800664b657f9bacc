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
import org.xutils.http.e_2;

public class LoginSdk {

    private Context appContext;

    private LoginStateDataListener loginListener;

    private LanguageProvider languageProvider;

    private LoginSdk() {

    }

    private static class SingletonHolder {
        private static final LoginSdk INSTANCE = new LoginSdk();
    }

    public static LoginSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void init(Application application, boolean debug) {
        this.appContext = application;
        org.xutils.b_2.a_2.a(application);
        if (debug) {
            UrlConfig.baseUrl = "http://backend-test.example/";
            UrlConfig.loginUrl = UrlConfig.testLoginUrl;
        } else {
            UrlConfig.baseUrl = "https://backend.example/";
            UrlConfig.loginUrl = UrlConfig.prodLoginUrl;
        }
    }

    public void login(Context context) {
        launchLogin(context, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void launchLogin(Context context, int flags) {
        Intent intent = new Intent(context, SDKLoginActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public void logout() {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(appContext);
        String token = spf.getString("sp_key_ticket","");
        e_2 params = new e_2(UrlConfig.getLogoutUrl());
        params.c("ticket",token);
        params.c("client", ProjectKeyReader.readProjectKey(appContext));
        params.c("platform","android");
        org.xutils.b_2.d().a(params, new Callback.c<String>() {
            @Override
            public void a(String s) {
                SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(appContext);
                spf.edit().putString("sp_key_ticket", "").commit();
            }

            @Override
            public void a(Throwable throwable, boolean b) {

            }

            @Override
            public void a(Callback.CancelledException e) {

            }

            @Override
            public void a() {

            }
        });
    }

    public LoginStateDataListener getLoginListener() {
        return loginListener;
    }

    public LanguageProvider getLanguageProvider() {
        return languageProvider;
    }
}
