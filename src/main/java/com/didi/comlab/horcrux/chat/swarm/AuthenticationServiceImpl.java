/*
 * Authentication service with fixed answers: it always reports the user as authenticated, returns
 * a null token and ignores listener changes.
 */
package com.didi.comlab.horcrux.chat.swarm;

import com.didichuxing.swarm.a.AuthenticationService;
import com.didichuxing.swarm.a.OnAuthenticationStateChangeListener;

class AuthenticationServiceImpl implements AuthenticationService {

    @Override
    public void addAuthenticationChangeListener(OnAuthenticationStateChangeListener listener) {

    }

    public String getToken() {
        return null;
    }

    public boolean isAuthenticated() {
        return true;
    }

    public void removeAuthenticationChangeListener(OnAuthenticationStateChangeListener listener) {

    }
}
