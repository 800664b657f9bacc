/*
 * Static entry point for sign-in that chooses between a passport provider and an SSO provider,
 * holds the server session token, and runs the token exchange with the app server. init must run
 * first: it restores the saved token and picks whichever provider reports a live session. login
 * picks a provider and opens its UI, and the provider's success hook calls loginFromActivity. That
 * call swaps the ticket for a token, stores it, broadcasts success and fetches user info before
 * reporting to the single registered callback. logout wipes the session and preferences but keeps
 * the consent flags, then reopens the login screen.
 */
package com.didichuxing.rainbow.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.core.callback.DIMCallback;
import com.didi.comlab.horcrux.core.exception.DIMException;
import com.didi.comlab.horcrux.search.SearchSdk;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.AppService;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.ui.activity.LoginActivity;
import com.didichuxing.rainbow.ui.activity.LoginEmptyActivity;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import didi.com.dicommon.config.AppConfig;
import didi.com.dicommon.util.StringUtil2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFacade {

    private static final String logTag = LoginFacade.class.getSimpleName();

    /**
     * Set by init or login and reset to null by clearSession; while it is null, getPhone and
     * getUid return "", getTicket returns null and isLoggedIn is false.
     */
    private static LoginProvider currentProvider;

    /**
     * Only one listener is kept, and setCallback replaces it; every result path checks it for null
     * before calling.
     */
    private static LoginCallback callback;

    private static String token;

    public static void init() {
        // The stored token is written back through setToken so the field and preferences agree.
        // Both providers are initialised before either is asked about a session.
        setToken(PreferenceUtils.getString(AppConstants.userTokenKey));

        PassportLoginProvider.getInstance().init(RainbowAppDelegate.getApp());
        SsoLoginProvider.getInstance().init(RainbowAppDelegate.getApp());

        // Passport wins if both report a session. If neither does, currentProvider keeps its
        // value, which is null on a fresh start.
        if (PassportLoginProvider.getInstance().isLoggedIn()) {
            currentProvider = PassportLoginProvider.getInstance();
        } else if (SsoLoginProvider.getInstance().isLoggedIn()) {
            currentProvider = SsoLoginProvider.getInstance();
        }
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the existing
        // task so earlier screens are not left behind it.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void login(LoginSource source, Context context) {
        // Any source other than PASSPORT, including SSO, DDTOKEN or null, selects the SSO
        // provider.
        if (source == LoginSource.PASSPORT) {
            currentProvider = PassportLoginProvider.getInstance();
        } else {
            currentProvider = SsoLoginProvider.getInstance();
        }
        currentProvider.launchLogin(context);
    }

    public static void loginFromActivity(Activity activity, LoginSource source) {
        // A provider must already be chosen by init or login; if any of the three is missing,
        // nothing starts and the callback is not called.
        if (activity == null || source == null || currentProvider == null) {
            Logger2.logDebugWithTag(logTag, "Activity or LoginSource is Empty.");
            return;
        }
        AppUtils2.startActivity(activity, LoginEmptyActivity.class);
        activity.overridePendingTransition(0, 0);
        activity.finish();
        // Must run before the provider's getToken; the SSO provider reads its ticket from preferences here.
        currentProvider.prepare();
        // Sends the provider's ticket and the numeric source as text, for example "2" for PASSPORT
        // and "1" for SSO.
        RetrofitWrapperNode.getInstance()
                .getAppService()
                .getToken(currentProvider.getToken(RainbowAppDelegate.getAppContext()),
                        String.valueOf(currentProvider.getSource().getValue()))
                .enqueue(new Callback<ApiResult>() {
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                        Logger2.logDebugWithTag(logTag, "onResponse => " +
                                response.toString());

                        ApiResult result = response.body();
                        // Accepts only errno 0 with data that is a JSON object or a non-empty
                        // list. Errno 0 with an empty list falls to the else branch and shows the
                        // fixed fallback text.
                        if (result != null && result.errno == 0 && (result.data instanceof LinkedTreeMap ||
                                (result.data instanceof ArrayList &&
                                        ((ArrayList) result.data).size() > 0))) {

                            AppService.TokenInfo tokenInfo;
                            Gson gson = new Gson();
                            // Round-trips through a JSON tree to turn the untyped map, or the
                            // first element of a list, into TokenInfo.
                            Object data = result.data instanceof ArrayList
                                    ? ((ArrayList) result.data).get(0) : result.data;
                            tokenInfo = gson.fromJson(
                                    gson.toJsonTree(data).getAsJsonObject().toString(),
                                    AppService.TokenInfo.class);

                            setToken(tokenInfo.token);

                            // AppConfig is given the provider's phone; for SSO this is the cached
                            // mobile, which may be null.
                            if (currentProvider != null)
                                AppConfig.setAppToken(currentProvider.getPhone(RainbowAppDelegate.getAppContext()));

                            // Success is broadcast once the token is stored, before the user-info
                            // fetch is started.
                            LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext())
                                    .sendBroadcast(new Intent("intent_action_login_success"));

                            // The callback's success waits for user info. A failed fetch reports
                            // failure even though the token is stored and success was already
                            // broadcast.
                            LoginManager.getInstance().fetchUserInfo(new LoginManager.UserInfoListener() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    MessageCenter.notifyLoginSuccess(RainbowAppDelegate.getAppContext());
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        } else {
                            // A null body, as Retrofit gives for a non-2xx reply, shows no toast
                            // but still reports failure. Otherwise errmsg is shown only when errno
                            // is non-zero and errmsg is non-empty, else the fixed text.
                            if (result !=
                                    null) {
                                ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(),
                                        (result.errno != 0 &&
                                                !StringUtil2.isEmpty(result.errmsg)) ?
                                                result.errmsg : "登录异常，账号失效");
                            }
                            if (callback != null) callback.onFailure();

                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {
                        // Network or conversion failures show the fixed text and report failure.
                        Logger2.logDebugWithTag(logTag, "onFailure => " +
                                t.toString());
                        ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), "登录异常，账号失效");
                        if (callback != null)
                            callback.onFailure();
                    }
                });
    }

    public static void setCallback(LoginCallback callback) {
        LoginFacade.callback = callback;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Returns "" with no provider, but can still return null, as the SSO provider does without a
     * cached mobile.
     */
    public static String getPhone() {
        if (currentProvider != null) {
            return currentProvider.getPhone(RainbowAppDelegate.getAppContext());
        }
        return "";
    }

    /**
     * The sign-in provider's ticket, which the IM server's sign-in takes; null with no provider.
     */
    public static String getTicket() {
        return currentProvider != null ? currentProvider.getToken(RainbowAppDelegate.getAppContext()) : null;
    }

    /**
     * The SSO provider always yields null here, so SSO sessions give null rather than "".
     */
    public static String getUid() {
        if (currentProvider != null) {
            return currentProvider.getUid();
        }
        return "";
    }

    private static void clearSession() {
        // These flags survive the preference wipe below.
        boolean agreementFirst = isAgreementAccepted();
        boolean appFirst = AppUtils2.getPrefFlag();
        boolean imGuideStatus = isPrivacyAccepted();
        // The SSO provider's logout itself clears all preferences, so the flags must be read
        // before this call.
        if (currentProvider != null) {
            currentProvider.logout(RainbowAppDelegate.getAppContext());
            currentProvider = null;
        }
        setToken("");
        LoginManager.getInstance().saveUserInfo(UserInfo.NONE);
        PreferenceUtils.clearAll();
        PreferenceUtils.putBoolean(AppConstants.userNewVersionFirstInKey, agreementFirst);
        PreferenceUtils.putBoolean(AppConstants.appOpenFirstKey, appFirst);
        PreferenceUtils.putBoolean(AppConstants.imGuideStatusKey, imGuideStatus);
        // Synchronous IM sign-out errors are caught and printed, so the search release and logout
        // broadcast still run; the asynchronous result is ignored.
        try {
            DIM.logout(RainbowAppDelegate.getAppContext(), true,
                    new DIMCallback<Boolean>() {
                        @Override
                        protected void done(Boolean aBoolean,
                                DIMException e) {
                            this.onResult(aBoolean, e);

                        }

                        protected void onResult(Boolean aBoolean, DIMException e) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        SearchSdk.Companion.release(RainbowAppDelegate.getAppContext());
        LocalBroadcastManager.getInstance(RainbowAppDelegate.getAppContext())
                .sendBroadcast(new Intent("intent_action_logout"));
    }

    public static void logout(Context context) {
        clearSession();
        LoginFacade.startLoginActivity(context);
    }

    public static boolean isLoggedIn() {
        // A restored token without a chosen provider reads as logged out, and so does a provider
        // with an empty token.
        return !StringUtil2.isEmpty(token) && currentProvider != null;
    }

    /**
     * Every token change goes through here, so memory and preferences hold the same value.
     */
    private static void setToken(String t) {
        token = t;
        PreferenceUtils.putString(AppConstants.userTokenKey, token);
    }

    public static void setAgreementAccepted() {
        PreferenceUtils.putBoolean(AppConstants.userNewVersionFirstInKey,
                true);
    }

    public static boolean isAgreementAccepted() {
        return PreferenceUtils.getBoolean(
                AppConstants.userNewVersionFirstInKey, false);
    }

    public static boolean isAgreementNotAccepted() {
        return !isAgreementAccepted();
    }

    public static void setPrivacyAccepted() {
        PreferenceUtils.putBoolean(AppConstants.imGuideStatusKey, true);
    }

    public static boolean isPrivacyAccepted() {
        return PreferenceUtils.getBoolean(AppConstants.imGuideStatusKey, false);
    }

    public static boolean isPrivacyNotAccepted() {
        return !isPrivacyAccepted();
    }

    /**
     * Values reach the server as strings in loginFromActivity; login sends DDTOKEN to the SSO
     * provider.
     */
    public enum LoginSource {
        SSO(1), PASSPORT(2), DDTOKEN(4);

        private final int src;

        private LoginSource(int src) {
            this.src = src;
        }

        public int getValue() {
            return this.src;
        }
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }
}
