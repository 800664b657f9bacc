package com.didichuxing.swarm.a;

import android.os.Bundle;

/** The user service: the signed-in user's data (such as "uid", "phone"). */
public interface UserService {
    Bundle getAuthData();
}
