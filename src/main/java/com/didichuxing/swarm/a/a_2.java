package com.didichuxing.swarm.a;

/** The sign-in state service that the plug-ins ask; listeners hear when it changes. */
public interface a_2 {
    void addAuthenticationChangeListener(f listener);
}
