/*
 * Gives the process one entry point to the push connection. The shared instance holds a
 * TPushManagerInterface implementation and passes each call to it unchanged. Starting, stopping,
 * sending, the connection state, listener registration and mock publishing all go through that one
 * object.
 */
package com.didi.sdk.tpush.contrl;

import com.didi.sdk.tpush.IConnectionRspListener;
import com.didi.sdk.tpush.entity.TPushConnParams;

public class TPushManager {

    /**
     * Created when the class is initialised, so getInstance never returns null and all callers
     * share one implementation.
     */
    private static TPushManager INSTANCE = new TPushManager();
    private TPushManagerInterface mPushManagerImpl;

    private TPushManager() {
        // The implementation is chosen only here; no other code in this class reassigns the field.
        mPushManagerImpl = new TPushManagerImplV2();
    }

    public static TPushManager getInstance() {
        return INSTANCE;
    }

    public void startPush(TPushConnParams connParams) {
        mPushManagerImpl.startPush(connParams);
    }

    public void stopPush() {
        mPushManagerImpl.stopPush();
    }

    public void sendRequest(int msgType, byte[] data, byte[] seqIdOut) {
        mPushManagerImpl.sendRequest(msgType, data, seqIdOut);
    }

    private void sendRequest(int msgType, byte[] data, byte[] seqIdOut, int priority) {
        mPushManagerImpl.sendRequest(msgType, data, seqIdOut, priority);
    }

    public boolean isConnected() {
        return mPushManagerImpl.isConnected();
    }

    public void registerConnListener(IConnectionRspListener listener) {
        mPushManagerImpl.registerConnListener(listener);
    }

    public void unregisterConnListener(IConnectionRspListener listener) {
        mPushManagerImpl.unregisterConnListener(listener);
    }

    public void mockPublishMessage(int msgType, byte[] data, byte[] seqIdOut) {
        mPushManagerImpl.mockPublishMessage(msgType, data, seqIdOut);
    }
}
