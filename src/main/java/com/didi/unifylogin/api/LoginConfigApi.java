/*
 * Holds the login screens' settings as plain fields set by the app: the activity delegate, the law
 * hint and URL, the button style and several switches. OneLoginFacade keeps a single instance, so
 * each setter changes the value for every later reader. No value is checked.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

/** How the login screens look and behave; set by the app after init. */
public class LoginConfigApi {
    /**
     * Null until setActivityDelegate is called.
     */
    private LoginListeners.LoginBaseActivityDelegate activityDelegate;
    private String lawHint;
    private String lawUrl;
    /**
     * buttonStyle stays 0 and the boolean switches stay false until they are set.
     */
    private int buttonStyle;
    private boolean unifyPwd;
    private boolean optLoginByCode;
    private boolean canSwitchCountry;
    private boolean homeCanBack;
    private boolean supportJump;

    public void setActivityDelegate(LoginListeners.LoginBaseActivityDelegate delegate) {
        this.activityDelegate = delegate;
    }

    public LoginListeners.LoginBaseActivityDelegate getActivityDelegate() {
        return activityDelegate;
    }

    public void setLawHint(String lawHint) {
        this.lawHint = lawHint;
    }

    public void setLawUrl(String lawUrl) {
        this.lawUrl = lawUrl;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void isUnifyPwd(boolean unifyPwd) {
        this.unifyPwd = unifyPwd;
    }

    public void setOptLoginByCode(boolean optLoginByCode) {
        this.optLoginByCode = optLoginByCode;
    }

    public void setCanSwitchCountry(boolean canSwitchCountry) {
        this.canSwitchCountry = canSwitchCountry;
    }

    public void setHomeCanBack(boolean homeCanBack) {
        this.homeCanBack = homeCanBack;
    }

    public void setSupportJump(boolean supportJump) {
        this.supportJump = supportJump;
    }
}
