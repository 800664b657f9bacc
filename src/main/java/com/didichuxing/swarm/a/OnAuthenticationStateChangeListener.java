package com.didichuxing.swarm.a;

/** Hears a change of the sign-in state (AuthenticationService). */
public interface OnAuthenticationStateChangeListener {
}
