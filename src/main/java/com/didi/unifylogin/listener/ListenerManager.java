/*
 * Keeps the app's login callbacks in static fields for the life of the process: any number of
 * login listeners, plus one web-view listener and one globalization listener, each replaced by its
 * setter.
 */
package com.didi.unifylogin.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners that the app registers with the login SDK. */
public final class ListenerManager {
    /**
     * Copy-on-write, so the list can be iterated while listeners are added or removed, without a
     * ConcurrentModificationException.
     */
    private static final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private static LoginListeners.WebViewListener webViewListener;
    private static LoginListeners.GlobalizationListener globalizationListener;

    private ListenerManager() {
    }

    public static void addLoginListener(LoginListeners.LoginListener listener) {
        // Null is ignored, and a listener that is already present is not added twice.
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public static void removeLoginListener(LoginListeners.LoginListener listener) {
        loginListeners.remove(listener);
    }

    public static List<LoginListeners.LoginListener> getLoginListeners() {
        // Returns the live list, so any change made through it changes the registrations.
        return loginListeners;
    }

    public static LoginListeners.WebViewListener getWebViewListener() {
        return webViewListener;
    }

    public static void setWebViewListener(LoginListeners.WebViewListener listener) {
        webViewListener = listener;
    }

    public static LoginListeners.GlobalizationListener getGlobalizationListener() {
        return globalizationListener;
    }

    public static void setGlobalizationListener(LoginListeners.GlobalizationListener listener) {
        globalizationListener = listener;
    }
}
