/*
 * User service whose getAuthData returns a new, empty Bundle on each call.
 */
package com.didi.comlab.horcrux.chat.swarm;

import android.os.Bundle;

import com.didichuxing.swarm.a.UserService;

class UserServiceImpl implements UserService {
    @Override
    public Bundle getAuthData() {
        return new Bundle();
    }
}
