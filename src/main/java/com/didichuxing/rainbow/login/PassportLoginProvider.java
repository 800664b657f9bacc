/*
 * Passport sign-in provider that wraps the unified login SDK as a lazily built singleton. init
 * configures the SDK with logging, locale, environment, web-page handling, default country and UI
 * options. It also registers a static success listener, forces portrait on the SDK's screens and
 * schedules a token refresh. launchLogin opens the SDK screen, and on success the listener hands
 * the activity to LoginFacade.loginFromActivity. The getters read phone, token and uid from the
 * SDK's store.
 */
package com.didichuxing.rainbow.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.utils.Logger2;

import java.util.Locale;

class PassportLoginProvider implements LoginProvider {
    protected static final String tag = "b";

    /**
     * Kept static so the removeLoginListener call in registerLoginListener finds the same object
     * on a later init; onCancel does nothing.
     */
    private static final LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String token) {
            // Relies on a provider already chosen by LoginFacade.login or init; otherwise
            // loginFromActivity returns early.
            LoginFacade.loginFromActivity(activity, LoginFacade.LoginSource.PASSPORT);
        }

        @Override
        public void onCancel() {
        }
    };

    public static PassportLoginProvider getInstance() {
        return PassportHolder.instance;
    }

    public void init(Application application) {
        LoginInitParam param = new LoginInitParam(20009);
        param.logListener = new LogListener() {
            @Override
            public void addLogWithTab(String text) {
                Logger2.logDebugWithTag("UnifyLoginSdk", text);
            }
        };
        param.globalizationListener = new LoginListeners.GlobalizationListener() {
            @Override
            public String getLanguage() {
                // Builds a tag from the default locale, for example language "zh" and country "CN"
                // give "zh-CN".
                return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            }

            @Override
            public Locale getSystemLocale() {

                return Locale.getDefault();
            }

        };
        param.netModeListener = new LoginNetModeListener() {
            @Override
            public LoginEnvironment getDevMode() {
                // The SDK always runs against its release environment.
                return LoginEnvironment.RELEASE;
            }
        };

        param.webViewListener = new LoginListeners.WebViewListener() {
            @Override
            public void callWebView(WebViewModel webModel) {
                Activity act = webModel.getActivity();
                // Pages the SDK asks for open through the app's hybrid router; a request with no
                // activity is dropped.
                if (act != null) {
                    HybridRouter.open(act, webModel.getUrl());
                }
            }

        };

        param.defCountryId = LoginCountryEnum.CHAIN.getCountryId();

        // The config and function calls below act on the SDK, so this init must come first.
        OneLoginFacade.init(application, param);

        applyLoginStyle();

        registerLoginListener();

        OneLoginFacade.getConfigApi().setActivityDelegate(new LoginListeners.LoginBaseActivityDelegate() {
            @Override
            public void onCreate(Bundle savedInstanceState, FragmentActivity self) {
                // Portrait is requested before the base onCreate runs on each SDK login screen.
                self.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                super.onCreate(savedInstanceState, self);
            }
        });

        // A single token refresh is posted to the UI-thread handler with a 5000 delay rather than
        // run during init.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OneLoginFacade.getFunction().refreshToken(application);
            }
        }, 5000);
    }

    private static void applyLoginStyle(){
        OneLoginFacade.getConfigApi().setLawHint(RainbowAppDelegate.getAppContext().getString(R.string.login_passport_law));
        OneLoginFacade.getConfigApi().setLawUrl("https://legal.example/PrM5P");
        OneLoginFacade.getConfigApi().setButtonStyle(1);
        OneLoginFacade.getConfigApi().isUnifyPwd(false);
        OneLoginFacade.getConfigApi().setOptLoginByCode(true);

        OneLoginFacade.getConfigApi().setCanSwitchCountry(false);
    }

    private static void registerLoginListener() {
        LoginLog.write(tag + " new initListener()");
        // Removing before adding leaves one registration even if init runs more than once.
        OneLoginFacade.getFunction().removeLoginListener(loginListener);
        OneLoginFacade.getFunction().addLoginListener(loginListener);
    }

    private PassportLoginProvider() {
    }

    @Override
    public void launchLogin(Context context) {
        // Back navigation and jump support are set on each launch, right before the screen opens.
        OneLoginFacade.getConfigApi().setHomeCanBack(true);
        OneLoginFacade.getConfigApi().setSupportJump(false);

        OneLoginFacade.getAction().go2Login(context);
    }

    @Override
    public void logout(Context context) {
        OneLoginFacade.getAction().loginOut(context);
    }

    @Override
    public String getPhone(Context context) {
        return OneLoginFacade.getStore().getPhone();
    }

    @Override
    public String getToken(Context context) {
        return OneLoginFacade.getStore().getToken();
    }

    @Override
    public String getUid() {
        return OneLoginFacade.getStore().getUid();
    }

    public boolean isLoggedIn() {
        // LoginFacade.init asks this before the SSO provider, so a live passport session takes
        // precedence.
        return OneLoginFacade.getStore().isLoginNow();
    }

    @Override
    public LoginFacade.LoginSource getSource() {
        return LoginFacade.LoginSource.PASSPORT;
    }

    /**
     * Nothing to load, since getToken reads straight from the SDK store.
     */
    @Override
    public void prepare() {

    }

    /**
     * The instance is created when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static class PassportHolder {
        private static PassportLoginProvider instance = new PassportLoginProvider();
    }
}
