package com.didi.unifylogin.listener;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.pojo.WebViewModel;

import java.util.Locale;

/** The callbacks through which the login SDK and the app talk. */
public final class LoginListeners {

    private LoginListeners() {
    }

    /** Told when a sign-in ends: with the screen it ran in (or null) and the new token. */
    public interface LoginListener {
        void onSuccess(Activity activity, String token);

        void onCancel();
    }

    /** The language the app shows. */
    public interface GlobalizationListener {
        String getLanguage();

        Locale getSystemLocale();
    }

    /** Opens a web page for the login screens. */
    public interface WebViewListener {
        void callWebView(WebViewModel webModel);
    }

    /** Lets the app take part in the login screens' onCreate; by default it does nothing. */
    public static class LoginBaseActivityDelegate {
        public void onCreate(Bundle savedInstanceState, FragmentActivity self) {
        }
    }
}
