/*
 * Lazily builds one shared LoginNet client with double-checked locking. The volatile field makes
 * the finished client visible to all threads.
 */
package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.net.ILoginNet;
import com.didi.unifylogin.base.net.LoginNet;

/** Hands out the passport server's client. */
public final class LoginModel {
    private static volatile ILoginNet net;

    private LoginModel() {
    }

    public static ILoginNet getNet(Context context) {
        if (net == null) {
            synchronized (LoginModel.class) {
                if (net == null) {
                    // Passing the application context means the cached client never keeps a
                    // caller's Activity alive.
                    net = new LoginNet(context.getApplicationContext());
                }
            }
        }
        return net;
    }
}
