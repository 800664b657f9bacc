package com.didi.unifylogin.base.net;

/** Asked by the SDK for the server environment to use. */
public interface LoginNetModeListener {
    LoginEnvironment getDevMode();
}
