package com.didi.sdk.tpush.contrl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.sdk.tpush.IConnectionRspListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 *This class is used to distribute
 * the link status returned by the push event
 */
public class TPushConRspDispatcher {

    /**
     * Insertion order decides the order listeners are called in, and duplicates are kept once.
     */
    private Set<IConnectionRspListener> connectionRspListener = new LinkedHashSet<>();

    /**
     * Every code is handled on the main thread, whichever thread posted it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatchError(msg.what);
        }
    };
    /**
     * Posts the connection response code to the main thread for dispatching
     */
    public void handlerConnect(int what) {
        mMainHandler.sendEmptyMessage(what);
    }

    public void registerConnListener(IConnectionRspListener listener) {

        if (listener == null) {
            return;
        }

        synchronized (this) {
            connectionRspListener.add(listener);
        }
    }

    public synchronized void unregisterConnListener(IConnectionRspListener listener) {
        connectionRspListener.remove(listener);
    }

    /**
     * Runs under the same lock as register and unregister, and iterates over a copy so a
     * listener may register or unregister from its callback.
     */
    private synchronized void dispatchError(int errorCde) {
        for (IConnectionRspListener listener : new LinkedHashSet<>(connectionRspListener)) {
            if (listener != null) {
                listener.onPushConnRspCode(errorCde);
            }
        }
    }
}
