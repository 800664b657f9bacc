/*
 * Stand-in for the IM engine of the beatles IM SDK (its own servers, storage and screens can't be
 * had here). initIMEngine keeps the host's context and asks the host for its push channel, as the
 * engine does; the pushes that come over it are kept for the engine, newest last.
 */
package com.didi.beatles.im.access;

import android.content.Context;
import android.util.Log;

import com.didi.beatles.im.access.core.IMNotifyLister;

import java.util.ArrayList;
import java.util.List;

public final class IMEngine {
    private static IMEngine sInstance;

    private final Context context;
    private final List<String> pushes = new ArrayList<>();
    private IMContext imContext;

    private IMEngine(Context context) {
        this.context = context;
    }

    public static synchronized IMEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMEngine(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void initIMEngine(IMContext imContext, IMAssister assister) {
        this.imContext = imContext;
        if (assister != null) {
            assister.createPushChannel(new IMNotifyLister() {
                @Override
                public void onPushArrive(String payload, int channel) {
                    synchronized (IMEngine.this) {
                        pushes.add(payload);
                    }
                    Log.i("IMEngine", "push over channel " + channel);
                }
            });
        }
    }
}
