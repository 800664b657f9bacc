package com.didichuxing.swarm.api;

import android.os.Bundle;

import com.didichuxing.swarm.a.UserService;

/** A user service that hands its data as extras: they are its auth data. */
public interface ExtrasProvider extends UserService {
    Bundle getExtras();

    @Override
    default Bundle getAuthData() {
        return getExtras();
    }
}
