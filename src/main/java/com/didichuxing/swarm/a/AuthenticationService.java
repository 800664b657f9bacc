package com.didichuxing.swarm.a;

/** The sign-in state service that the plug-ins ask; listeners hear when it changes. */
public interface AuthenticationService {
    void addAuthenticationChangeListener(OnAuthenticationStateChangeListener listener);
}
