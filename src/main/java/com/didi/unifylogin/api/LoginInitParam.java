/*
 * Carries the app's values into OneLoginFacade.init, which reads appId and three of the listeners.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.LoginListeners;

/** What the app hands the login SDK at init. */
public class LoginInitParam {
    /**
     * Set only by the constructor. The public fields may stay null, and defCountryId stays 0
     * unless it is set.
     */
    public final int appId;
    public LogListener logListener;
    public LoginListeners.GlobalizationListener globalizationListener;
    public LoginNetModeListener netModeListener;
    public LoginListeners.WebViewListener webViewListener;
    public int defCountryId;

    public LoginInitParam(int appId) {
        this.appId = appId;
    }
}
