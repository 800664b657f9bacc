package com.didi.unifylogin.base.net;

/** Which passport server the SDK talks to. */
public enum LoginEnvironment {
    DEBUG,
    PRE,
    RELEASE
}
