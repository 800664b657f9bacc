package com.didi.comlab.horcrux.chat.swarm;

import com.didichuxing.swarm.a.a_2;
import com.didichuxing.swarm.a.f;

/**
 * Authentication stub: always reports authenticated, has no token, and ignores listeners.
 */
class AuthenticationServiceImpl implements a_2 {

    @Override
    public void addAuthenticationChangeListener(f listener) {

    }

    public String getToken() {
        return null;
    }

    public boolean isAuthenticated() {
        // Always true, so callers never wait for a sign-in.
        return true;
    }

    public void removeAuthenticationChangeListener(f listener) {

    }
}
