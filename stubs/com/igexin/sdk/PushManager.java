// Stand-in for the GeTui push SDK's PushManager (not served, not rebuilt): the GeTui service's
// client id. No GeTui service runs in this build, so there is none.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return null;
    }
}
